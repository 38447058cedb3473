/*
 * Exercises FlightRecorderClient against an ApiStub that records every request it receives. Before
 * each test, a system property points the client's base URL at the stub. One test asks for an
 * upload target, checks that its POST is among the stub's compressed entries and that the file
 * name reached the stub, then uploads a 200,000-byte video and checks the stored bytes and the
 * progress callbacks. Another sends a report built from the capture method the stub keeps for the
 * app key, uploads to the URL taken from the answer, and checks which device becomes active. The
 * last expects a 404 to surface as an IOException.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import java.io.File
import java.io.IOException
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FlightRecorderClientTest {
    private val stub = ApiStub()
    /**
     * Seed 7 gives the same 200,000 bytes on every run, so the upload's progress steps are the
     * same each time.
     */
    private val video = File.createTempFile("recording", ".mp4").apply { deleteOnExit(); writeBytes(Random(7).nextBytes(200_000)) }

    @Before
    fun pointAtStub() {
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        ConstantsHolder.apiKey = "example-app-key"
    }

    @After
    fun stopStub() = stub.close()

    @Test
    fun uploadTargetFromAGzipAnswerThenTheFileWithProgress() = runBlocking {
        val client = FlightRecorderClient()
        val target = client.requestUploadTarget("Bug report", video.name)!!
        assertTrue("POST ${FlightRecorderClient.UPLOAD_TARGET_PATH}" in stub.compressed)
        assertEquals(video.name, stub.uploadTargets.getValue(target.videoId).getValue("fileName").jsonPrimitive.content)

        val progress = mutableListOf<Double>()
        assertTrue(client.uploadFile(target.url, video) { progress += it })
        assertArrayEquals(video.readBytes(), stub.videos[target.videoId])
        // Each value is the share of the 200,000 bytes sent so far: 65,536 bytes is 32.768%,
        // 131,072 is 65.536%, 196,608 is 98.304%, and the last 3,392 bytes reach 100.
        assertEquals(listOf(32.768, 65.536, 98.304, 100.0), progress)
    }

    @Test
    fun reportSentGivesTheVideoUrlAndMakesItsDeviceActive() = runBlocking {
        val client = FlightRecorderClient()
        val captureMethod = Json.decodeFromString<List<CaptureMethod>>(stub.captureMethods.getValue("example-app-key").toString()).first()
        val draft = FeedbackReportRecord.newBuilder().setId("draft-1").setUserDescription("Crashes on save").setFileName(video.name).build()
        assertFalse(client.isUserActive("device-1"))

        val answer = client.requestUpload(captureMethod, "session-1", draft, "draft-1", androidId = "device-1")!!
        assertEquals("Crashes on save", stub.reports.single().getValue("description").jsonPrimitive.content)
        client.uploadFile(client.getPresignedUrlForResponse(answer, "draft-1")!!, video) {}
        assertArrayEquals(video.readBytes(), stub.videos.values.single())
        assertTrue(client.isUserActive("device-1"))
        assertFalse(client.isUserActive("device-2"))
    }

    @Test
    fun refusedAnswersFail() {
        val error = assertThrows(IOException::class.java) {
            runBlocking { FlightRecorderClient().uploadFile("${stub.baseUrl}/flight-recorder/video/unknown", video) {} }
        }
        assertTrue(error.message!!.startsWith("HTTP error code: 404"))
    }
}
