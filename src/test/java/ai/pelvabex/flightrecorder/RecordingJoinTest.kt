package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import android.app.ActivityManager
import android.hardware.SensorManager
import androidx.activity.ComponentActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class])
class RecordingJoinTest {
    private val stub = ApiStub()

    @Before
    fun optIn() = runBlocking {
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        val now = System.currentTimeMillis()
        SettingsStore.getInstance(RuntimeEnvironment.getApplication())
            .dataStore.updateData { it.toBuilder().setIsSdkOptedOut(false).setActiveTimestamp(now).build() }
        // No live draft left by an earlier test's recording.
        DraftStore.getInstance(RuntimeEnvironment.getApplication()).dataStore.updateData { DraftState.getDefaultInstance() }
        Unit
    }

    @After
    fun stopStub() = stub.close()

    @Test
    fun optedInCaptureRunsWhileResumedAndTheEncodeIsNamedInTheLiveDraft() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        // The device's free memory, which BitmapCache checks before it makes a bitmap.
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { availMem = 1L shl 32; threshold = 1L shl 20 }
        )
        ShadowSurfaceEncoder.addAvcEncoder()
        // Built after create and before start, so the SDK sees ON_START and ON_RESUME.
        val sdk = FlightRecorderSdk(activity, activity.lifecycle, activity, "example-app-key")
        val recorder = sdk.screenshotRecorderManager
        // Capture starts on ON_RESUME, before the window is shown and laid out, as on a device.
        controller.start().resume().visible()
        idleUntil(10_000) { recorder.statusFlow.value == RecordingStatus.STARTED }

        controller.pause()
        // Pausing changes the status at once, without idling.
        assertEquals(RecordingStatus.PAUSED, recorder.statusFlow.value)
        val sensors = shadowOf(activity.getSystemService(SensorManager::class.java))
        // The shake listener is unregistered while the host is paused.
        assertFalse(sensors.hasListener(sdk.sensorListener))
        // A window that briefly covers the host pauses it without stopping it; resuming starts
        // capture and the shake listener again.
        controller.resume()
        idleUntil(10_000) { recorder.statusFlow.value == RecordingStatus.STARTED }
        assertTrue(sensors.hasListener(sdk.sensorListener))
        controller.pause()

        recordAFrame(sdk)
        // A report opens: capture stops and the frames are encoded to an MP4.
        sdk.stopRecordingIfOptedInAndSheetInactive()
        // The export runs in the view model's scope, on the main looper.
        val store = DraftStore.getInstance(activity)
        // Waits up to 10 s, until the live draft names an .mp4 file.
        idleUntil(10_000) { runBlocking { store.dataStore.data.first() }.liveDraft.draft.fileName.endsWith(".mp4") }
        val live = runBlocking { store.dataStore.data.first() }.liveDraft.draft
        assertTrue(live.fileName.startsWith("pelvabex_flightrecorder_recording_"))
        // The video and thumbnail must exist under filesDir and hold data, not just be named.
        assertTrue(File(activity.filesDir, live.fileName).length() > 0)
        assertTrue(live.thumbnail.startsWith("pelvabex_flightrecorder_preview_"))
        assertTrue(File(activity.filesDir, live.thumbnail).length() > 0)
        // The export's end turns recording off in the store from the main looper.
        finishStoreWork(store.dataStore)
    }

    @Test
    fun aFailingEncodeShowsTheErrorSheetWithItsCodeInPlaceOfTheFeedbackSheet() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        // No AVC encoder on this device.
        val sdk = FlightRecorderSdk(activity, activity.lifecycle, activity, "example-app-key")
        val recorder = sdk.screenshotRecorderManager
        controller.start().resume().visible()
        idleUntil(10_000) { recorder.statusFlow.value == RecordingStatus.STARTED }
        recordAFrame(sdk)
        // The feedback sheet opens and stops the recording, whose encode finds no codec.
        sdk.triggerCaptureRecording()
        val code = activity.getString(R.string.pelvabex_flightrecorder_error_code) + ": ME:CNFFMF:mtvideo/avc:"
        idleUntil { shownTexts(activity).any { it.startsWith(code) } }
        // The error sheet takes the feedback sheet's place, so the report option is never shown.
        assertTrue(activity.getString(R.string.pelvabex_flightrecorder_report_bug) !in shownTexts(activity))
        finishStoreWork(DraftStore.getInstance(activity).dataStore)
    }
}
