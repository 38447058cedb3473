/*
 * Opens the survey of capture method 104 through the example host, backed by the ApiStub, the
 * shadow AVC encoder and one buffered frame. openSurvey waits for the sheet's web view, for its
 * page load and for the live draft's MP4 to exist. The online test hands an answer to the page's
 * JavaScript bridge. It expects the answer stored under "104" and sent to the API along with the
 * recorded video's bytes. The offline test expects the no-connection sheet, and the last test
 * checks the JSON forms of Answer and SurveyResult.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.io.File
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class])
class SurveyTest {
    /**
     * A new stub per test instance; its base URL is set as the API URL in openSurvey.
     */
    private val stub = ApiStub()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopStub() {
        // Draft store work is finished while the stub still answers, then the stub is closed.
        finishStoreWork(DraftStore.getInstance(app).dataStore)
        stub.close()
    }

    /**
     * Every view in the tree, depth first, parent before children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    // The live draft's video: the recording that the survey's sheet stopped.
    private fun liveVideo() = File(app.filesDir, runBlocking { DraftStore.getInstance(app).dataStore.data.first() }.liveDraft.draft.fileName)

    // Starts the example host and opens capture method 104's survey, whose sheet makes the live draft's video.
    private fun openSurvey(online: Boolean): Pair<ExampleHostActivity, WebView> {
        // Set before the host starts, so the SDK reaches the stub.
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        runBlocking {
            // Replaces the settings with a default instance carrying the first-launch status.
            SettingsStore.getInstance(app).dataStore.updateData { DraftState.getDefaultInstance().toBuilder().setFirstLaunchStatus().build() }
            // An empty live draft, so its file name only ends in .mp4 once the sheet has made the
            // video.
            DraftStore.getInstance(app).dataStore.updateData {
                DraftState.getDefaultInstance().toBuilder().setLiveDraft(FeedbackMessage.getDefaultInstance()).build()
            }
            // Emptied so the wait below only succeeds after the host has fetched the methods.
            app.captureMethodsDataStore.updateData { emptyList() }
        }
        // The device's AVC encoder makes the video of the recording that the sheet stops.
        ShadowSurfaceEncoder.addAvcEncoder()
        val activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        runBlocking { withTimeout(10_000) { activity.captureMethodsDataStore.data.first { it.isNotEmpty() } } }
        // The network is set after start-up; in the offline case only the survey's answer meets
        // the missing connection.
        online(activity, online)
        // One frame, so stopping the recording has something to encode.
        recordAFrame(activity.sdk)

        // Capture method 104 has a survey: the sheet shows its page from the stub.
        activity.sdk.triggerCaptureRecording(104)
        // The sheet's layout creates the web view.
        idleUntil {
            layOut(activity)
            // Layout runs on each poll, because Robolectric does not lay the sheet out by drawing
            // it.
            shownWindows(activity).flatMap(::views).any { it is WebView }
        }
        val webView = shownWindows(activity).flatMap(::views).filterIsInstance<WebView>().single()
        // Null until the web view has been asked to load its page.
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        // Waits for the video as well, so the answer's upload has a file to send.
        idleUntil { liveVideo().name.endsWith(".mp4") }
        return activity to webView
    }

    @Test
    fun theSurveyOfACaptureMethodIsShownAndItsResponseReachesTheApi() {
        val (_, webView) = openSurvey(online = true)
        val video = liveVideo()
        assertEquals("${stub.baseUrl}/survey/104", shadowOf(webView).lastLoadedUrl)
        // Fetches the page from the stub over HTTP, checking its content and not just its address.
        assertTrue("What happened?" in URL(shadowOf(webView).lastLoadedUrl).readText())

        // The page's script would hand its answers to the bridge.
        (shadowOf(webView).getJavascriptInterface("AndroidInterface") as JsResponseBridge)
            .handleResponse("""{"q1":"It froze"}""")
        // The response is posted in the background; the checks wait for it to reach the stub.
        idleUntil { stub.surveyResponses.isNotEmpty() }
        // The stored result is keyed by the capture method's id as a string.
        assertEquals(mapOf("q1" to "It froze"), runBlocking { app.surveyResultDataStore.data.first() }["104"]?.result)
        val response = stub.surveyResponses.single()
        assertEquals("survey-bug", response.getValue("surveyId").jsonPrimitive.content)
        assertEquals("It froze", response.getValue("response").jsonObject.getValue("q1").jsonPrimitive.content)
        // The uploaded video, looked up by the id in the response, must match the local file byte
        // for byte.
        assertEquals(video.readBytes().toList(), stub.videos.getValue(response.getValue("videoId").jsonPrimitive.content).toList())
    }

    @Test
    fun aSurveyAnsweredOfflineShowsTheNoConnectionSheet() {
        val (activity, webView) = openSurvey(online = false)
        (shadowOf(webView).getJavascriptInterface("AndroidInterface") as JsResponseBridge).handleResponse("{}")
        idleUntil { app.getString(R.string.pelvabex_flightrecorder_no_connection) in shownTexts(activity) }
    }

    @Test
    fun answersAndSurveyResultsAreReadInAnyFieldOrderAndRefusedWithoutARequiredField() {
        // The fields come in reverse order and still decode.
        assertEquals(Answer("q1", "Yes"), Json.decodeFromString(Answer.serializer(), """{"response":"Yes","questionId":"q1"}"""))
        val result = SurveyResult(mapOf("q1" to "It froze"))
        assertEquals(result, Json.decodeFromString(SurveyResult.serializer(), Json.encodeToString(SurveyResult.serializer(), result)))
        // A missing required field throws during decoding instead of yielding a default.
        assertThrows(MissingFieldException::class.java) { Json.decodeFromString(Answer.serializer(), """{"questionId":"q1"}""") }
        assertThrows(MissingFieldException::class.java) { Json.decodeFromString(SurveyResult.serializer(), "{}") }
    }
}
