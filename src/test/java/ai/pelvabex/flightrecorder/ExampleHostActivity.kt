/*
 * Example host activity that builds the SDK in onCreate after super.onCreate and keeps it in sdk,
 * passing an italic typography.
 */
package ai.pelvabex.flightrecorder

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp

/**
 * The example host: the app's part is to construct the SDK, here with its own typography (italic).
 */
class ExampleHostActivity : ComponentActivity() {
    lateinit var sdk: FlightRecorderSdk

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val italic = TextStyle(fontStyle = FontStyle.Italic)
        // The five styles are italic with sizes from 28 down to 12 sp; all other Typography styles
        // keep their defaults.
        val typography = Typography(headlineLarge = italic.copy(fontSize = 28.sp), headlineMedium = italic.copy(fontSize = 20.sp),
            bodyLarge = italic.copy(fontSize = 16.sp), bodyMedium = italic.copy(fontSize = 14.sp), bodySmall = italic.copy(fontSize = 12.sp))
        // The activity is passed both as the activity and as the ViewModelStoreOwner, along with
        // its lifecycle and the same API key that DailyCheckTest sets.
        sdk = FlightRecorderSdk(this, lifecycle, this, "example-app-key", typography = typography)
    }
}
