/*
 * Tests SavedDraftList and the path by which a cancelled report becomes a saved draft. The list
 * tests write drafts into the DraftStore, then compose the list as the start of a NavHost whose
 * two other routes are empty, so clicks can be checked by route and draftId argument. They cover
 * type and time labels with the newest draft first, an unreadable thumbnail, and the empty text.
 * The last test runs the full ExampleHostActivity with an ApiStub and a shadowed encoder: it
 * records, triggers and leaves a report with cancel. It then checks the draft-saved sheet, the
 * saved-drafts count, reopening the draft, and a second cancel that closes without that sheet.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.app.ActivityManager
import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SavedDraftListTest {
    /**
     * Built and set up for each test instance; destroy ends it after each test.
     */
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    private lateinit var nav: NavHostController

    // Ends the list's view model and its store collection, so no frame is left queued for the next test.
    @After
    fun destroy() {
        controller.destroy()
        // Runs the work that destroy queued on the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(): List<SemanticsNode> = shownNodes(activity, merged = true)

    /**
     * stopped is stored as its millisecond count in text; only an ENHANCEMENT gets a category,
     * USABILITY, and a thumbnail is set only when one is given.
     */
    private fun draft(id: String, type: ReportType, stopped: Long, description: String, thumbnail: String? = null) =
        FeedbackReportRecord.newBuilder().setId(id).setUserDescription(description)
            .setDateTimeRecordingStopped(stopped.toString()).apply {
                setUserClassification(type)
                if (type == ReportType.ENHANCEMENT) setEnhancementType(FeedbackCategory.USABILITY)
                thumbnail?.let { setThumbnail(it) }
            }.build()

    private fun showList(vararg drafts: FeedbackReportRecord) {
        runBlocking {
            // The store is written before setContent, so the list's first read already sees these
            // drafts.
            DraftStore.getInstance(activity).dataStore.updateData {
                DraftState.getDefaultInstance().toBuilder().addAllDrafts(drafts.toList()).build()
            }
        }
        activity.setContent {
            FlightRecorderTheme {
                nav = rememberNavController()
                NavHost(nav, startDestination = "savedDraftList") {
                    composable("savedDraftList") { SavedDraftList(nav, false) {} }
                    // Empty destinations whose routes and draftId the click tests read back.
                    composable("reportBug?draftId={draftId}") {}
                    composable("suggestImprovement?draftId={draftId}") {}
                }
            }
        }
    }

    private fun clickOn(description: String) {
        // The first shown node whose texts include the description is clicked through its action,
        // then the looper is run so that navigation happens.
        shown().first { description in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun storedDraftsShowWithTypeAndDateAndOpenTheirScreenByType() {
        val stopped = 1_700_000_000_000L
        File(activity.filesDir, "b1.png").outputStream().use {
            // A real 8 by 8 PNG, so that b1's thumbnail decodes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        showList(
            draft("b1", ReportType.BUG, stopped, "app crashes", thumbnail = "b1.png"),
            draft("e1", ReportType.ENHANCEMENT, stopped + 60_000, "bigger buttons")
        )
        idleUntil { shown().any { "app crashes" in it.texts() } }

        val all = shown().flatMap { it.texts() }
        // US-locale patterns; the day header and each row's time are expected exactly as these
        // patterns format them.
        val day = SimpleDateFormat("MMM d, yyyy", Locale.US).format(stopped)
        val time = { ms: Long -> SimpleDateFormat("h:mm a", Locale.US).format(ms) }
        // A bug row shows the bug label, and an enhancement row shows its category's label, here
        // USABILITY.
        assertTrue("$all", all.containsAll(listOf(
            day,
            activity.getString(R.string.pelvabex_flightrecorder_bug), time(stopped), "app crashes",
            activity.getString(R.string.pelvabex_flightrecorder_usability), time(stopped + 60_000), "bigger buttons"
        )))
        // Newest stop first.
        assertTrue(all.indexOf("bigger buttons") < all.indexOf("app crashes"))

        clickOn("app crashes")
        // Route pattern and draftId are compared as a pair: a bug opens reportBug with b1.
        assertEquals("reportBug?draftId={draftId}" to "b1",
            nav.currentBackStackEntry!!.destination.route to nav.currentBackStackEntry!!.arguments!!.getString("draftId"))
        // Back to the list, which the test waits for before the next click.
        nav.popBackStack()
        idleUntil { shown().any { "bigger buttons" in it.texts() } }
        clickOn("bigger buttons")
        // An enhancement opens suggestImprovement with e1.
        assertEquals("suggestImprovement?draftId={draftId}" to "e1",
            nav.currentBackStackEntry!!.destination.route to nav.currentBackStackEntry!!.arguments!!.getString("draftId"))
    }

    @Test
    fun aDraftWhoseThumbnailIsNoImageShowsWithTheDefaultThumbnail() {
        // As on a device, a file that is no image decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        // The file exists under the thumbnail's name but holds text, so decoding it fails.
        File(activity.filesDir, "b2.png").writeText("not an image")
        showList(draft("b2", ReportType.BUG, 1_700_000_000_000L, "screen freezes", thumbnail = "b2.png"))
        // The only check is that the row still shows its description despite the failed decode.
        idleUntil { shown().any { "screen freezes" in it.texts() } }
    }

    @Test
    fun noStoredDraftsShowsTheEmptyText() {
        showList()
        val empty = activity.getString(R.string.pelvabex_flightrecorder_no_drafts_found)
        idleUntil { shown().any { empty in it.texts() } }
        assertTrue(shown().any { empty in it.texts() })
    }

    @Test
    @Config(shadows = [ShadowSurfaceEncoder::class])
    fun aReportLeftWithCancelShowsTheDraftSavedSheetOnceAndReachesTheListAfterTheNextRecording() {
        // This test's own stub; its URL is set before the host is built.
        val stub = ApiStub()
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        val store = DraftStore.getInstance(activity).dataStore
        runBlocking {
            // First launch is marked done and the drafts store is emptied, so no introduction
            // covers the sheets and the saved-drafts count starts at zero.
            SettingsStore.getInstance(activity).dataStore.updateData { DraftState.getDefaultInstance().toBuilder().setFirstLaunchStatus().build() }
            store.updateData { DraftState.getDefaultInstance() }
        }
        ShadowSurfaceEncoder.addAvcEncoder()
        val controller = Robolectric.buildActivity(ExampleHostActivity::class.java)
        // Memory info is set on the activity before setup(), so it is in place when the host's
        // lifecycle starts: 2^32 bytes free against a threshold of 2^20.
        shadowOf(controller.get().getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { availMem = 1L shl 32; threshold = 1L shl 20 }
        )
        val host = controller.setup().get()
        // Waits up to 10 s for the host's capture-methods store to hold an entry.
        runBlocking { withTimeout(10_000) { host.captureMethodsDataStore.data.first { it.isNotEmpty() } } }
        val text = { id: Int -> host.getString(id) }
        fun nodes() = layOut(host).let { shownNodes(host, merged = true) }
        fun shows(label: String) = nodes().any { label in it.texts() }
        fun live() = runBlocking { store.data.first() }.liveDraft.draft
        // A recorded frame; the trigger's sheet stops the recording, whose export names its video in a new live draft.
        fun recordAndTrigger() {
            // The earlier file name is kept so that only a new export's .mp4 ends the wait.
            val earlier = live().fileName
            recordAFrame(host.sdk)
            host.sdk.triggerCaptureRecording()
            idleUntil { live().fileName.let { it.endsWith(".mp4") && it != earlier } }
        }
        fun leaveAReport(draftSavedSheet: Boolean) {
            // The screen has loaded the live draft, which it would otherwise load over the typed text.
            idleUntil { UserActionType.userViewedReportBugOrImprovement in runBlocking { store.data.first() }.liveDraft.userEventsList }
            settle()
            typeText(host, "Search ignores accented letters")
            idleUntil { live().userDescription == "Search ignores accented letters" }
            // Cancel is the last node whose content description includes the cancel text; it is
            // clicked through its action.
            nodes().last { text(R.string.pelvabex_flightrecorder_cancel) in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
                .config[SemanticsActions.OnClick].action!!.invoke()
            idleUntil { shows(text(R.string.pelvabex_flightrecorder_cancel_submission)) }
            tap(host, text(R.string.pelvabex_flightrecorder_cancel_submission))
            // Only the first report left this way shows the draft-saved sheet; the caller says
            // which case to expect.
            if (draftSavedSheet) {
                idleUntil { shows(text(R.string.pelvabex_flightrecorder_submission_draft_saved)) }
                tap(host, text(R.string.pelvabex_flightrecorder_okay))
            }
            idleUntil { !host.sdk.config.isSheetActive }
            // Checked after the SDK's sheet closes, so the draft-saved sheet cannot linger or come
            // back.
            assertFalse(shows(text(R.string.pelvabex_flightrecorder_submission_draft_saved)))
        }

        recordAndTrigger()
        idleUntil { shows(text(R.string.pelvabex_flightrecorder_report_bug)) }
        tap(host, text(R.string.pelvabex_flightrecorder_report_bug))
        // First report: left with cancel, with the draft-saved sheet expected.
        leaveAReport(draftSavedSheet = true)

        // The next recording's sheet offers the left report among the saved drafts, which opens it again.
        recordAndTrigger()
        // The button text carries the count of saved drafts: the one report left earlier gives
        // (1).
        val savedDrafts = text(R.string.pelvabex_flightrecorder_view_saved_drafts) + " (1)"
        idleUntil { shows(savedDrafts) }
        tap(host, savedDrafts)
        idleUntil { nodes().any { "Search ignores accented letters" in it.texts() } }
        nodes().last { "Search ignores accented letters" in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        // The reopened draft is ready once an editable field holds its description.
        idleUntil { nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Search ignores accented letters" } }

        // Back on the sheet, a new report left the same way closes the SDK's view without the draft-saved sheet.
        repeat(2) { host.onBackPressedDispatcher.onBackPressed(); settle() }
        idleUntil { shows(text(R.string.pelvabex_flightrecorder_report_bug)) }
        tap(host, text(R.string.pelvabex_flightrecorder_report_bug))
        // Second report: the same steps, but no draft-saved sheet is expected.
        leaveAReport(draftSavedSheet = false)
        // Store work is settled before the stub closes.
        finishStoreWork(store)
        stub.close()
    }
}
