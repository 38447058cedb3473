package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SavedDraftListTest {
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    private lateinit var nav: NavHostController

    // Ends the list's view model and its store collection, so no frame is left queued for the next test.
    @After
    fun destroy() {
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(): List<SemanticsNode> = shownNodes(activity, merged = true)

    private fun draft(id: String, type: ReportType, stopped: Long, description: String, thumbnail: String? = null) =
        FeedbackReportRecord.newBuilder().setId(id).setUserDescription(description)
            .setDateTimeRecordingStopped(stopped.toString()).apply {
                setUserClassification(type)
                if (type == ReportType.ENHANCEMENT) setEnhancementType(FeedbackCategory.USABILITY)
                thumbnail?.let { setThumbnail(it) }
            }.build()

    private fun showList(vararg drafts: FeedbackReportRecord) {
        runBlocking {
            DraftStore.getInstance(activity).dataStore.updateData {
                DraftState.getDefaultInstance().toBuilder().addAllDrafts(drafts.toList()).build()
            }
        }
        activity.setContent {
            FlightRecorderTheme {
                nav = rememberNavController()
                NavHost(nav, startDestination = "savedDraftList") {
                    composable("savedDraftList") { SavedDraftList(nav, false) {} }
                    composable("reportBug?draftId={draftId}") {}
                    composable("suggestImprovement?draftId={draftId}") {}
                }
            }
        }
    }

    private fun clickOn(description: String) {
        shown().first { description in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun storedDraftsShowWithTypeAndDateAndOpenTheirScreenByType() {
        val stopped = 1_700_000_000_000L
        File(activity.filesDir, "b1.png").outputStream().use {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        showList(
            draft("b1", ReportType.BUG, stopped, "app crashes", thumbnail = "b1.png"),
            draft("e1", ReportType.ENHANCEMENT, stopped + 60_000, "bigger buttons")
        )
        idleUntil { shown().any { "app crashes" in it.texts() } }

        val all = shown().flatMap { it.texts() }
        val day = SimpleDateFormat("MMM d, yyyy", Locale.US).format(stopped)
        val time = { ms: Long -> SimpleDateFormat("h:mm a", Locale.US).format(ms) }
        assertTrue("$all", all.containsAll(listOf(
            day,
            activity.getString(R.string.pelvabex_flightrecorder_bug), time(stopped), "app crashes",
            activity.getString(R.string.pelvabex_flightrecorder_usability), time(stopped + 60_000), "bigger buttons"
        )))
        // Newest stop first.
        assertTrue(all.indexOf("bigger buttons") < all.indexOf("app crashes"))

        clickOn("app crashes")
        assertEquals("reportBug?draftId={draftId}" to "b1",
            nav.currentBackStackEntry!!.destination.route to nav.currentBackStackEntry!!.arguments!!.getString("draftId"))
        nav.popBackStack()
        idleUntil { shown().any { "bigger buttons" in it.texts() } }
        clickOn("bigger buttons")
        assertEquals("suggestImprovement?draftId={draftId}" to "e1",
            nav.currentBackStackEntry!!.destination.route to nav.currentBackStackEntry!!.arguments!!.getString("draftId"))
    }

    @Test
    fun noStoredDraftsShowsTheEmptyText() {
        showList()
        val empty = activity.getString(R.string.pelvabex_flightrecorder_no_drafts_found)
        idleUntil { shown().any { empty in it.texts() } }
        assertTrue(shown().any { empty in it.texts() })
    }
}
