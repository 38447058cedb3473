package ai.pelvabex.flightrecorder

import android.os.Bundle
import androidx.activity.ComponentActivity

/**
 * The example host: the app's part is to construct the SDK.
 */
class ExampleHostActivity : ComponentActivity() {
    lateinit var sdk: FlightRecorderSdk

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sdk = FlightRecorderSdk(this, lifecycle, this, "example-app-key")
    }
}
