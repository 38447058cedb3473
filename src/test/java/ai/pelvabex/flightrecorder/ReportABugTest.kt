/*
 * Tests the report-a-bug draft screen on its own. newLiveDraft writes a fresh live draft, then
 * ScreenDriver hosts the screen as one NavHost route next to an empty uploading route.
 * ScreenDriver offers lookups by text or content description, direct clicks, typing and reads of
 * the stored live draft. Each action is followed by idle, which mixes real sleeps with main-looper
 * time so that store reads on other threads can land. The tests check that submit waits for a
 * description before navigating to uploading, and that cancelling keeps the typed text in the
 * store.
 */
package ai.pelvabex.flightrecorder

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// A new report, as the feedback sheet opens it: the live draft that a recording starts.
internal fun newLiveDraft() {
    val app = RuntimeEnvironment.getApplication()
    // Blocks until DraftStore.setDraftValue has written the live draft.
    runBlocking { DraftStore.getInstance(app).setDraftValue(app, "", null) }
}

// Drives a draft screen as its route in the feedback sheet's NavHost would show it.
internal class ScreenDriver(route: String, draftId: String = "", content: @Composable (NavHostController, NavBackStackEntry, () -> Unit) -> Unit) {
    val activity: ComponentActivity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Assigned during the first composition, so it is only set once the idle call in init has run.
     */
    lateinit var nav: NavHostController
    /**
     * Set by the dismiss callback that is handed to the screen's content.
     */
    var dismissed = false

    init {
        activity.setContent {
            FlightRecorderTheme {
                nav = rememberNavController()
                NavHost(nav, startDestination = "$route?draftId={draftId}") {
                    // The route's draftId defaults to the constructor's value, so the screen
                    // receives it without a navigate call.
                    composable("$route?draftId={draftId}", listOf(navArgument("draftId") { defaultValue = draftId })) {
                        content(nav, it) { dismissed = true }
                    }
                    // An empty destination, so that navigating to uploading succeeds and the route
                    // can be read back.
                    composable("uploading?draftId={draftId}", listOf(navArgument("draftId") { defaultValue = "" })) {}
                }
            }
        }
        idle()
    }

    // A screen's store reads hop to the store's own thread and back: each round gives them real time.
    fun idle() = repeat(10) {
        // Ten rounds of 100 ms sleep and 400 ms of looper time: about 1 s of wall time and 4 s of
        // looper time per call.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    fun all() = shownNodes(activity, merged = true)

    /**
     * When a label appears more than once, the last matching node is taken; no match throws
     * NoSuchElementException.
     */
    fun node(label: String) = all().last { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } ||
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label)
    }

    /**
     * A node counts as enabled when it has no Disabled property.
     */
    fun enabled(label: String) = node(label).config.getOrNull(SemanticsProperties.Disabled) == null

    fun click(label: String) {
        // Calls the click action directly; a node without OnClick fails the test.
        node(label).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun liveDraft() = runBlocking { DraftStore.getInstance(activity).draftFlow.first().liveDraft.draft }

    fun type(text: String) {
        // The field can wait on a background store write (the suggest screen's category).
        typeText(activity, text)
        idle()
    }
}

@RunWith(RobolectricTestRunner::class)
class ReportABugTest {
    private fun reportBug(): ScreenDriver {
        newLiveDraft()
        return ScreenDriver("reportBug") { nav, entry, onDismiss ->
            val scope = rememberCoroutineScope()
            // DraftRouteContent returns a function of the back stack entry, which is called here
            // with this route's entry.
            DraftRouteContent(nav, false, scope, rememberModalBottomSheetState(), onDismiss, mutableStateOf(true), mutableStateOf(true))(entry)
        }
    }

    @Test
    fun submitStaysDisabledUntilADescriptionIsTypedThenGoesToUploading() {
        val screen = reportBug()
        val submit = screen.activity.getString(R.string.pelvabex_flightrecorder_submit)
        assertTrue(!screen.enabled(submit))
        // The screen's confirmation sheets stay down until something opens them.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })

        screen.type("list does not scroll")
        assertTrue(screen.enabled(submit))
        online(screen.activity, true)
        screen.click(submit)
        // currentDestination reports the route pattern, not the route with the draft id filled in.
        assertEquals("uploading?draftId={draftId}", screen.nav.currentDestination?.route)
    }

    @Test
    fun cancelLeavesTheScreenAndKeepsTheDraftInTheStore() {
        val screen = reportBug()
        screen.type("crash on save")
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_cancel))
        screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_cancel_submission))
        // If cancel_submission did not dismiss the screen by itself, the sheet that follows is
        // closed with okay before the check.
        if (!screen.dismissed) screen.click(screen.activity.getString(R.string.pelvabex_flightrecorder_okay))

        assertTrue(screen.dismissed)
        assertEquals("crash on save", screen.liveDraft().userDescription)
    }
}
