/*
 * Drives the opt-out flow of the feedback sheet in an ExampleHostActivity backed by an ApiStub,
 * with a shadowed surface encoder. startHost writes the settings and drafts stores, adds an AVC
 * encoder, builds the host, waits for capture methods and records a frame, so that a trigger has a
 * recording to stop. One test turns feedback off from the report sheet, confirms, and checks the
 * opt-out flag, the emptied drafts and that capture stays off; it then turns feedback back on. The
 * other test starts opted out and checks that a trigger offers only the enable sheet and that
 * enabling keeps the drafts.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class])
class OptOutTest {
    private val stub = ApiStub()
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsStore.getInstance(app).dataStore
    private val drafts = DraftStore.getInstance(app).dataStore

    @After
    fun stopStub() {
        // Pending drafts-store work is settled before the stub is closed.
        finishStoreWork(drafts)
        stub.close()
    }

    private fun startHost(optedOut: Boolean): ExampleHostActivity {
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        runBlocking {
            settings.updateData {
                // First launch is marked done so that no introduction covers the sheets; only the
                // opted-out flag differs between the tests.
                DraftState.getDefaultInstance().toBuilder().setFirstLaunchStatus().setIsSdkOptedOut(optedOut)
                    .setActiveTimestamp(System.currentTimeMillis()).build()
            }
            // One saved draft with id saved: the first test expects opting out to delete it, and
            // the second expects it to be kept.
            drafts.updateData {
                DraftState.getDefaultInstance().toBuilder().setLiveDraft(FeedbackMessage.getDefaultInstance())
                    .addDrafts(FeedbackReportRecord.newBuilder().setId("saved").setUserDescription("kept").build()).build()
            }
        }
        // The device's AVC encoder makes the video of the recording that the sheet stops.
        ShadowSurfaceEncoder.addAvcEncoder()
        val activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        // Blocks for up to 10 s until the host's capture-methods store holds an entry; if it never
        // does, withTimeout throws and the test fails.
        runBlocking { withTimeout(10_000) { activity.captureMethodsDataStore.data.first { it.isNotEmpty() } } }
        recordAFrame(activity.sdk)
        return activity
    }

    /**
     * Blocks on the first value of the settings store.
     */
    private fun optedOut() = runBlocking { settings.data.first() }.isSdkOptedOut

    @Test
    fun turningFeedbackOffDeletesTheDraftsOptsOutAndRecordingStaysOff() {
        val activity = startHost(optedOut = false)
        activity.sdk.triggerCaptureRecording()
        idleUntil { app.getString(R.string.pelvabex_flightrecorder_report_bug) in shownTexts(activity) }
        // The switch is the first shown node that has a toggleable state; its click action is
        // invoked directly.
        shownNodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        val disable = app.getString(R.string.pelvabex_flightrecorder_delete_drafts_disable)
        idleUntil { disable in shownTexts(activity) }
        tap(activity, disable)
        idleUntil { app.getString(R.string.pelvabex_flightrecorder_feedback_disabled) in shownTexts(activity) }
        // The stored flag is awaited separately from the sheet text, since the test checks the
        // store itself.
        idleUntil { optedOut() }
        assertTrue(runBlocking { drafts.data.first() }.draftsList.isEmpty())

        tap(activity, app.getString(R.string.pelvabex_flightrecorder_okay))
        // Waits for the SDK to report no active sheet before the recording status is read.
        idleUntil { !activity.sdk.config.isSheetActive }
        settle()
        // Opted out, capture does not start again (the clip stopped when the sheet opened may still be encoding).
        assertNotEquals(RecordingStatus.STARTED, activity.sdk.screenshotRecorderManager.statusFlow.value)

        // Turned on again, the next trigger opens the feedback sheet, not the disable confirmation.
        activity.sdk.triggerCaptureRecording()
        val enable = app.getString(R.string.pelvabex_flightrecorder_enable)
        idleUntil { enable in shownTexts(activity) }
        tap(activity, enable)
        idleUntil { app.getString(R.string.pelvabex_flightrecorder_feedback_enabled) in shownTexts(activity) }
        tap(activity, app.getString(R.string.pelvabex_flightrecorder_okay))
        idleUntil { !activity.sdk.config.isSheetActive }
        activity.sdk.triggerCaptureRecording()
        idleUntil { app.getString(R.string.pelvabex_flightrecorder_report_bug) in shownTexts(activity) }
        // Once opted back in, the disable confirmation must not return.
        assertFalse(disable in shownTexts(activity))
    }

    @Test
    fun whenOptedOutATriggerOffersTheEnableSheetAndEnablingOptsIn() {
        val activity = startHost(optedOut = true)
        activity.sdk.triggerCaptureRecording()
        val enable = app.getString(R.string.pelvabex_flightrecorder_enable)
        idleUntil { enable in shownTexts(activity) }
        assertFalse(app.getString(R.string.pelvabex_flightrecorder_report_bug) in shownTexts(activity))
        tap(activity, enable)
        idleUntil { app.getString(R.string.pelvabex_flightrecorder_feedback_enabled) in shownTexts(activity) }
        assertFalse(optedOut())
        // Enabling leaves the saved draft in place; only turning feedback off removes drafts.
        assertEquals(1, runBlocking { drafts.data.first() }.draftsList.size)

        tap(activity, app.getString(R.string.pelvabex_flightrecorder_okay))
        // Any status other than STOPPED after okay shows that capture resumed once opted in.
        idleUntil { activity.sdk.screenshotRecorderManager.statusFlow.value != RecordingStatus.STOPPED }
    }
}
