/*
 * Runs the upload screen for one stored draft against a local HTTP server (ApiStub) under
 * Robolectric and checks both what the screen shows and what the server recorded. JUnit builds a
 * new instance for each test, so each test gets its own server, activity and 150,000-byte video
 * file. @Before points the API base URL at that server, sets the key and seeds DraftStore with
 * draft bug-1 and user identifier user-1. Each test then shows Uploading or a NavHost and waits on
 * screen texts. @After stops the server.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import java.io.File
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UploadingTest {
    private val stub = ApiStub()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Random(3) gives the same bytes on every run; the assertions only compare against
     * video.readBytes(), so the content itself is never checked.
     */
    private val video = File(activity.filesDir, "recording.mp4").apply { writeBytes(Random(3).nextBytes(150_000)) }
    private val store = DraftStore.getInstance(activity)

    @Before
    fun draftAndStub() = runBlocking {
        // Set in @Before so the stub's port is in place before any test shows a screen.
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        // The failing tests swap this for a key the stub is not seeded with and later restore it.
        ConstantsHolder.apiKey = "example-app-key"
        val draft = FeedbackReportRecord.newBuilder().setId("bug-1").setUserDescription("Crashes on save")
            .setFileName(video.name).build()
        // updateData replaces the whole state, so exactly one draft exists; that is why
        // stub.reports.single() and getDraft("bug-1") can assume it.
        store.dataStore.updateData { DraftState.getDefaultInstance().toBuilder().addDrafts(draft).apply { setUserIdentifier("user-1") }.build() }
        store.loadDraft("")
        // The store restores the stored user identifier, which names the report.
        idleUntil { store.currentId == "user-1" }
    }

    @After
    fun stopStub() = stub.close()

    private fun texts() = windowTexts(activity.window.decorView)

    // Lets the upload run until the screen shows the text, or fails after ten seconds.
    private fun awaitText(text: String) {
        idleUntil(10_000) { text in texts() }
        // The message lists the texts that were on screen, which shows where the upload stopped if
        // the text never appeared.
        assertTrue("$text not in ${texts()}", text in texts())
    }

    private fun showUploading() = activity.setContent {
        // draftId must match the id seeded at 45.
        FlightRecorderTheme { Uploading(rememberNavController(), isCompact = false, onDismiss = {}, draftId = "bug-1") }
    }

    private fun uploaded() = runBlocking { store.getDraft("bug-1")!!.hasUploaded }

    @Test
    fun draftUploadsItsVideoAndReportToTheApi() {
        online(activity, true)
        showUploading()
        awaitText(activity.getString(R.string.pelvabex_flightrecorder_submission_received))

        assertTrue("100%" in texts())
        // single() also proves that exactly one video PUT reached the stub.
        assertArrayEquals(video.readBytes(), stub.videos.values.single())
        val report = stub.reports.single()
        assertEquals("Crashes on save", report.getValue("description").jsonPrimitive.content)
        // The report name comes from the seeded user identifier, not from the draft id.
        assertEquals("user-1", report.getValue("reportName").jsonPrimitive.content)
        // The stub hands out URLs of the form baseUrl/flight-recorder/video/{id}, so the part
        // after the last slash must be the one id it issued.
        assertEquals(stub.uploadTargets.keys.single(), report.getValue("videoUrl").jsonPrimitive.content.substringAfterLast('/'))
        assertTrue(uploaded())
    }

    @Test
    fun failedUploadIsRetried() {
        online(activity, true)
        // Requests that carry a key get 401 from the stub unless that key is in its seed, so no
        // upload target is handed out.
        ConstantsHolder.apiKey = "unknown-key"
        showUploading()
        val retry = activity.getString(R.string.pelvabex_flightrecorder_retry_upload)
        awaitText(retry)
        assertTrue(activity.getString(R.string.pelvabex_flightrecorder_upload_failed) in texts())
        assertTrue(stub.reports.isEmpty() && !uploaded())

        ConstantsHolder.apiKey = "example-app-key"
        tap(activity, retry)
        awaitText(activity.getString(R.string.pelvabex_flightrecorder_submission_received))
        // There is still exactly one video, because the failed attempt never received a target to
        // PUT to.
        assertArrayEquals(video.readBytes(), stub.videos.values.single())
        assertTrue(uploaded())
    }

    @Test
    fun failedUploadSavesTheVideoToTheFileThatTheUserPicks() {
        online(activity, true)
        ConstantsHolder.apiKey = "unknown-key"
        showUploading()
        awaitText(activity.getString(R.string.pelvabex_flightrecorder_retry_upload))

        // After a failure the screen has started a create-document picker; this reads that intent
        // and removes it from the queue.
        val saver = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saver.action)
        assertEquals(video.name, saver.getStringExtra(Intent.EXTRA_TITLE))
        val picked = File(activity.cacheDir, "picked.mp4")
        // Returns a file Uri in the cache dir as the document the user picked.
        shadowOf(activity).receiveResult(saver, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        awaitText(activity.getString(R.string.pelvabex_flightrecorder_submission_received))
        assertArrayEquals(video.readBytes(), picked.readBytes())
        // Saving to a file marks the draft uploaded even though the stub holds no video.
        assertTrue(uploaded() && stub.videos.isEmpty())
    }

    @Test
    fun aResponseWithReservedCharactersReachesTheUploadingRouteWhole() {
        // %, /, ?, & and # all carry meaning in a route's query string, so they arrive unchanged
        // only if the navigation encodes them.
        val response = """{"q1":"50% of a/b?","q2":"Tom & Jerry #2"}"""
        lateinit var nav: NavHostController
        var received: String? = null
        // The uploading route as the feedback sheet's NavHost (Main) declares it.
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "provideFeedback") {
                composable("provideFeedback") {}
                composable(
                    "uploading?draftId={draftId}&captureId={captureId}&responseJsonString={responseJsonString}",
                    listOf(
                        navArgument("draftId") { defaultValue = "" },
                        navArgument("captureId") { nullable = true; defaultValue = null },
                        navArgument("responseJsonString") { nullable = true; defaultValue = null },
                    )
                ) { received = it.arguments?.getString("responseJsonString") }
            }
        }
        // Composes once so the graph is set on nav before navigating.
        shadowOf(Looper.getMainLooper()).idle()

        runBlocking { NavigateToUploadingAction(nav, 104, response)() }
        idleUntil { received != null }
        // Equality means no character was lost or decoded twice.
        assertEquals(response, received)
    }

    @Test
    fun offlineSubmitShowsTheNetworkSheetAndKeepsTheDraft() {
        online(activity, false)
        showUploading()
        // There is no activity text to wait on, so the looper runs for a fixed 500 ms while the
        // sheet appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // The sheet is a dialog with its own window, which activity.window does not contain.
        val shown = ShadowDialog.getShownDialogs().flatMap { windowTexts(it.window!!.decorView) }
        assertTrue("$shown", activity.getString(R.string.pelvabex_flightrecorder_no_connection) in shown)
        // No request of any kind reached the stub.
        assertTrue(stub.requests.isEmpty())
        assertFalse(uploaded())
        assertEquals("Crashes on save", runBlocking { store.getDraft("bug-1")!!.userDescription })
    }
}
