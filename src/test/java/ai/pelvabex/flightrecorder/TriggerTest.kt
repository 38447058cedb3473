/*
 * Checks how each trigger opens the SDK's feedback sheet in ExampleHostActivity, run against the
 * ApiStub. Before each test the settings, live draft and capture methods are reset. The host
 * starts, fetched methods are awaited, and one frame is buffered for the recording that the sheet
 * stops. Triggers are a shake fed to every sensor listener, the activity's screen-capture
 * callback, and triggerCaptureRecording with and without an id. The sheet counts as shown when its
 * report-bug text is on screen, and its choices are checked against the navigation back stack that
 * Main saves in ScreenState.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class])
class TriggerTest {
    private val stub = ApiStub()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Its presence among the shown texts is how sheetShown detects the sheet.
     */
    private val reportBug = app.getString(R.string.pelvabex_flightrecorder_report_bug)
    private lateinit var activity: ExampleHostActivity

    @Before
    fun startHost() {
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        runBlocking {
            SettingsStore.getInstance(app).dataStore.updateData { DraftState.getDefaultInstance().toBuilder().setFirstLaunchStatus().build() }
            DraftStore.getInstance(app).dataStore.updateData {
                DraftState.getDefaultInstance().toBuilder().setLiveDraft(FeedbackMessage.getDefaultInstance()).build()
            }
            app.captureMethodsDataStore.updateData { emptyList() }
        }
        // The device's AVC encoder makes the video of the recording that the sheet stops.
        ShadowSurfaceEncoder.addAvcEncoder()
        activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        // Waits until the host has stored the fetched methods; a shake before then would find no
        // configuration.
        runBlocking { withTimeout(10_000) { activity.captureMethodsDataStore.data.first { it.isNotEmpty() } } }
        recordAFrame(activity.sdk)
    }

    @After
    fun stopStub() {
        // Draft store work is finished while the stub still answers, then the stub is closed.
        finishStoreWork(DraftStore.getInstance(app).dataStore)
        stub.close()
    }

    /**
     * Feeds the x-axis acceleration of g times Earth's gravity to every listener registered with
     * the sensor manager.
     */
    private fun shake(g: Float) {
        val event = SensorEventBuilder.newBuilder()
            .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
            .setValues(floatArrayOf(g * SensorManager.GRAVITY_EARTH, 0f, 0f))
            .build()
        shadowOf(activity.getSystemService(SensorManager::class.java)).listeners.forEach { it.onSensorChanged(event) }
    }

    private fun sheetShown() = reportBug in shownTexts(activity)

    @Test
    fun shakeOverTheThresholdShowsTheSheetAndASmallOneNothing() {
        shake(2.6f)
        // Gives the sheet time to appear if it would, so the absence check below means something.
        settle()
        assertFalse(sheetShown())
        shake(2.8f)
        idleUntil { sheetShown() }
    }

    @Test
    fun screenshotCallbackShowsTheSheet() {
        // Reaches the activity's private capture callback handler by reflection and calls its
        // observer as a screenshot would.
        val handler = ReflectionHelpers.getField<Any>(activity, "mScreenCaptureCallbackHandler")
        ReflectionHelpers.callInstanceMethod<Any>(ReflectionHelpers.getField<Any>(handler, "mObserver"), "onScreenCaptured")
        idleUntil { sheetShown() }
    }

    @Test
    fun triggerCaptureRecordingShowsTheSheet() {
        activity.sdk.triggerCaptureRecording()
        idleUntil { sheetShown() }
    }

    @Test
    fun triggerCaptureRecordingWithAnIdShowsTheSheet() {
        // With no stored methods, triggering by id 101 must still show the sheet.
        runBlocking { app.captureMethodsDataStore.updateData { emptyList() } }
        activity.sdk.triggerCaptureRecording(101)
        idleUntil { sheetShown() }
    }

    @Test
    fun anActionTypeThatTheConfigurationLacksShowsNothing() {
        // Only Shake methods are removed; a 3 g shake, above the threshold, must then show
        // nothing.
        runBlocking { app.captureMethodsDataStore.updateData { it.filter { m -> m.actionType != ActionType.Shake } } }
        shake(3f)
        settle()
        assertFalse(sheetShown())
    }

    // The destination on top of the sheet's back stack, as Main saves it in ScreenState.
    private fun destination(): Int {
        // The saved back stack is a list of bundles; its last entry is the destination on top.
        val saved = ViewModelProvider(activity)[ScreenState::class.java].savedState
        val backStack = saved.get("android-support-nav:controller:backStack") as List<*>
        return (backStack.last() as Bundle).getInt("nav-entry-state:destination-id")
    }

    /**
     * Navigation gives a route's destination the hash of this deep link string, which the saved
     * state holds.
     */
    private fun id(route: String) = "android-app://androidx.navigation/$route".hashCode()

    @Test
    fun eachChoiceOfTheSheetNavigatesToItsRoute() {
        activity.sdk.triggerCaptureRecording()
        val choices = mapOf(
            reportBug to "reportBug?draftId={draftId}",
            app.getString(R.string.pelvabex_flightrecorder_suggest_improvement) to "suggestImprovement?draftId={draftId}",
            app.getString(R.string.pelvabex_flightrecorder_view_saved_drafts) to "savedDraftList",
        )
        // Each round waits for the sheet, taps a choice, waits for its route and goes back, so
        // every choice starts from the sheet.
        for ((choice, route) in choices) {
            idleUntil { sheetShown() }
            tap(activity, choice)
            idleUntil { destination() == id(route) }
            activity.onBackPressedDispatcher.onBackPressed()
        }
        idleUntil { sheetShown() }
        // Back from every choice leaves the sheet's own provideFeedback route on top.
        assertEquals(id("provideFeedback"), destination())
        tap(activity, app.getString(R.string.pelvabex_flightrecorder_cancel))
        // Cancel closes the sheet's dialog, leaving only the activity's window.
        idleUntil { shownWindows(activity).size == 1 }
    }
}
