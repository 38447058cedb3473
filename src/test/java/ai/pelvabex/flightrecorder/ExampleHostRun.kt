package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the example host under Robolectric against the API stub, with a stored styling whose
 * accent (the theme's primary) is magenta, and saves its window to
 * target/example-host.png, the introduction to example-host-introduction.png and the feedback sheet
 * after a shake to example-host-feedback-sheet.png, prints the recording that the sheet's live
 * draft names, and saves the report-a-bug screen to example-host-report-bug.png. Run it with
 * -Dtest=ExampleHostRun (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowSurfaceEncoder::class])
class ExampleHostRun {
    @Test
    fun run() {
        val stub = ApiStub()
        // The stub's address is set before the host starts, so every request goes to the stub.
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        // A styling that the device holds in the SDK's styling store.
        runBlocking { RuntimeEnvironment.getApplication().stylingStore.updateData { Styling(accentColour = "#C2185B") } }
        // The device's AVC encoder (see ShadowSurfaceEncoder) and free memory, which BitmapCache checks.
        ShadowSurfaceEncoder.addAvcEncoder()
        val host = Robolectric.buildActivity(ExampleHostActivity::class.java)
        val activity = host.get()
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { availMem = 1L shl 32; threshold = 1L shl 20 }
        )
        host.setup()
        val stored = runBlocking {
            // Waits up to 10 s until the capture methods fetched from the stub are stored.
            withTimeout(10_000) { activity.captureMethodsDataStore.data.first { it.isNotEmpty() } }
        }
        println("API stub at ${stub.baseUrl} answered: ${stub.requests}")
        stored.forEach { println("Stored capture method ${it.captureId}: ${it.actionType}, ${it.surveySchema.title}") }

        save(activity, "target/example-host.png")

        // First launch: the introduction sheet.
        idleUntil { activity.getString(R.string.pelvabex_flightrecorder_intro_title) in shownTexts(activity) }
        save(activity, "target/example-host-introduction.png")
        tap(activity, activity.getString(R.string.pelvabex_flightrecorder_okay))
        // A single shown window means only the activity's own window is left.
        idleUntil { shownWindows(activity).size == 1 }

        // A shake over the threshold: the feedback sheet with its choices.
        val shake = SensorEventBuilder.newBuilder()
            .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(3f * SensorManager.GRAVITY_EARTH, 0f, 0f))
            .build()
        // The event goes straight to every listener registered with the shadow sensor manager, the
        // SDK's ShakeDetector among them.
        shadowOf(activity.getSystemService(SensorManager::class.java)).listeners.forEach { it.onSensorChanged(shake) }
        idleUntil { activity.getString(R.string.pelvabex_flightrecorder_report_bug) in shownTexts(activity) }
        save(activity, "target/example-host-feedback-sheet.png")
        // The sheet stopped the recording: its MP4 and preview are named in the live draft.
        val drafts = DraftStore.getInstance(activity).dataStore
        // The file name appears only once encoding has finished, so the draft is polled until
        // then.
        idleUntil { runBlocking { drafts.data.first() }.liveDraft.draft.fileName.isNotEmpty() }
        val live = runBlocking { drafts.data.first() }.liveDraft.draft
        println("Live draft: ${live.fileName} (${File(activity.filesDir, live.fileName).length()} bytes), preview ${live.thumbnail}")

        // The report-a-bug screen, opened from the sheet.
        tap(activity, activity.getString(R.string.pelvabex_flightrecorder_report_bug))
        idleUntil { shownWindows(activity).size == 1 }
        // Advances the main looper by 2 s, so delayed posts and animations run before the
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        save(activity, "target/example-host-report-bug.png")

        // Online, a description typed and submitted: the uploading screen sends the recording and the report to the stub.
        online(activity, true)
        // The screen has loaded the live draft, which it would otherwise load over the typed text.
        idleUntil { UserActionType.userViewedReportBugOrImprovement in runBlocking { drafts.data.first() }.liveDraft.userEventsList }
        typeText(activity, "The list jumps to the top")
        tap(activity, activity.getString(R.string.pelvabex_flightrecorder_submit))
        idleUntil {
            // Laying out on each poll lets the views of the new screen be measured before their
            // texts are searched.
            layOut(activity)
            activity.getString(R.string.pelvabex_flightrecorder_submission_received) in shownTexts(activity)
        }
        save(activity, "target/example-host-uploaded.png")
        println("Stub holds videos of ${stub.videos.values.map { it.size }} bytes and reports ${stub.reports.map { it["description"] }}")
        // The host is destroyed before the stub closes, so its last requests still reach the stub.
        host.pause().stop().destroy()
        stub.close()
    }

    // Draws the activity's window and the sheets' windows over it.
    private fun save(activity: ExampleHostActivity, path: String) {
        val view = activity.window.decorView
        // Each window draws onto this one bitmap in the order shownWindows returns them, later
        // ones over earlier ones.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        shownWindows(activity).forEach { it.draw(Canvas(bitmap)) }
        val png = File(path)
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window saved to ${png.absolutePath}")
    }
}
