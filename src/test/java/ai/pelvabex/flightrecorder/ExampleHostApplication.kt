package ai.pelvabex.flightrecorder

import android.app.Application
import android.provider.Settings

/**
 * The example host's application (robolectric.properties): its device has an id, which a device has and Robolectric
 * leaves unset.
 */
class ExampleHostApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set in onCreate, before any activity is created, so the SDK finds a device id from the
        // start.
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "example-device")
    }
}
