package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.Settings
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the example host under Robolectric against the API stub and saves its window to
 * target/example-host.png. Run it with -Dtest=ExampleHostRun (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleHostRun {
    @Test
    fun run() {
        val stub = ApiStub()
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        // The device's id, which a device has and Robolectric leaves unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "example-device")
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java).setup()
        val activity = host.get()
        val stored = runBlocking {
            withTimeout(10_000) { activity.captureMethodsDataStore.data.first { it.isNotEmpty() } }
        }
        println("API stub at ${stub.baseUrl} answered: ${stub.requests}")
        stored.forEach { println("Stored capture method ${it.captureId}: ${it.actionType}, ${it.surveySchema.title}") }

        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/example-host.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window saved to ${png.absolutePath}")
        host.pause().stop().destroy()
        stub.close()
    }
}
