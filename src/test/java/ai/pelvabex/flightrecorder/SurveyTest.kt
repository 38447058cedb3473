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

@RunWith(RobolectricTestRunner::class)
class SurveyTest {
    private val stub = ApiStub()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stopStub() = stub.close()

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    // Starts the example host with a live draft and its video, and opens capture method 104's survey.
    private fun openSurvey(online: Boolean, video: File): Pair<ExampleHostActivity, WebView> {
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        runBlocking {
            SettingsStore.getInstance(app).dataStore.updateData { DraftState.getDefaultInstance().toBuilder().setFirstLaunchStatus().build() }
            DraftStore.getInstance(app).dataStore.updateData {
                DraftState.getDefaultInstance().toBuilder().setLiveDraft(FeedbackMessage.newBuilder()
                    .setDraft(FeedbackReportRecord.newBuilder().setId("live-1").setFileName(video.name))).build()
            }
            app.captureMethodsDataStore.updateData { emptyList() }
        }
        val activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        runBlocking { withTimeout(10_000) { activity.captureMethodsDataStore.data.first { it.isNotEmpty() } } }
        online(activity, online)

        // Capture method 104 has a survey: the sheet shows its page from the stub.
        activity.sdk.triggerCaptureRecording(104)
        // The sheet's layout creates the web view.
        idleUntil {
            layOut(activity)
            shownWindows(activity).flatMap(::views).any { it is WebView }
        }
        val webView = shownWindows(activity).flatMap(::views).filterIsInstance<WebView>().single()
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        return activity to webView
    }

    @Test
    fun theSurveyOfACaptureMethodIsShownAndItsResponseReachesTheApi() {
        val video = File(app.filesDir, "survey.mp4").apply { writeBytes(ByteArray(1000) { it.toByte() }) }
        val (_, webView) = openSurvey(online = true, video)
        assertEquals("${stub.baseUrl}/survey/104", shadowOf(webView).lastLoadedUrl)
        assertTrue("What happened?" in URL(shadowOf(webView).lastLoadedUrl).readText())

        // The page's script would hand its answers to the bridge.
        (shadowOf(webView).getJavascriptInterface("AndroidInterface") as JsResponseBridge)
            .handleResponse("""{"q1":"It froze"}""")
        idleUntil { stub.surveyResponses.isNotEmpty() }
        assertEquals(mapOf("q1" to "It froze"), runBlocking { app.surveyResultDataStore.data.first() }["104"]?.result)
        val response = stub.surveyResponses.single()
        assertEquals("survey-bug", response.getValue("surveyId").jsonPrimitive.content)
        assertEquals("It froze", response.getValue("response").jsonObject.getValue("q1").jsonPrimitive.content)
        assertEquals(video.readBytes().toList(), stub.videos.getValue(response.getValue("videoId").jsonPrimitive.content).toList())
    }

    @Test
    fun aSurveyAnsweredOfflineShowsTheNoConnectionSheet() {
        val (activity, webView) = openSurvey(online = false, File(app.filesDir, "survey.mp4"))
        (shadowOf(webView).getJavascriptInterface("AndroidInterface") as JsResponseBridge).handleResponse("{}")
        idleUntil { app.getString(R.string.pelvabex_flightrecorder_no_connection) in shownTexts(activity) }
    }

    @Test
    fun answersAndSurveyResultsAreReadInAnyFieldOrderAndRefusedWithoutARequiredField() {
        assertEquals(Answer("q1", "Yes"), Json.decodeFromString(Answer.serializer(), """{"response":"Yes","questionId":"q1"}"""))
        val result = SurveyResult(mapOf("q1" to "It froze"))
        assertEquals(result, Json.decodeFromString(SurveyResult.serializer(), Json.encodeToString(SurveyResult.serializer(), result)))
        assertThrows(MissingFieldException::class.java) { Json.decodeFromString(Answer.serializer(), """{"questionId":"q1"}""") }
        assertThrows(MissingFieldException::class.java) { Json.decodeFromString(SurveyResult.serializer(), "{}") }
    }
}
