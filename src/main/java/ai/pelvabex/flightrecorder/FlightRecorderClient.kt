/*
 * Wraps the upload API in suspend calls built on HttpURLConnection. Every request goes through the
 * five-parameter send, which runs on Dispatchers.IO, adds the config's headers, streams any body
 * in 64 KiB parts and returns the answer's text. Any non-2xx code makes it throw IOException. JSON
 * bodies about a draft are built by report, which merges call-specific fields with the draft's
 * common fields. getPresignedUrlForResponse reads the URL for the video out of the answer to
 * requestUpload. uploadFile puts the file at such a URL, and uploadDraftFile sends it with the
 * report.
 */
package ai.pelvabex.flightrecorder

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The upload API at ApiClientConfig.baseUrl, called with the SDK's API key. An answer other than
 * 2xx throws, so the callers' catch marks the upload failed.
 */
class FlightRecorderClient {
    /**
     * The API key is read once, when the client is built, so a key set later does not reach an
     * existing client.
     */
    private val config = ApiClientConfig(ConstantsHolder.apiKey.orEmpty(), ApiClientConfig.baseUrl)

    /**
     * Sends the draft's report; the answer names the URL for its video (getPresignedUrlForResponse).
     */
    suspend fun requestUpload(
        captureMethod: CaptureMethod,
        sessionId: String,
        draft: FeedbackReportRecord,
        draftId: String,
        androidId: String,
    ): String? = send("POST", UPLOAD_PATH, report(draft) {
        put("captureId", captureMethod.captureId)
        put("surveyId", captureMethod.surveyId)
        put("sessionId", sessionId)
        put("draftId", draftId)
        put("deviceId", androidId)
    })

    suspend fun requestUploadTarget(reportName: String, fileName: String): PresignedVideo? {
        // The body is a two-key JSON object. Decoding the answer into PresignedVideo throws on
        // JSON that does not fit it under config.json's settings, and a failed request throws as
        // well.
        val body = config.json.encodeToString(mapOf("reportName" to reportName, "fileName" to fileName))
        return config.json.decodeFromString(PresignedVideo.serializer(), send("POST", UPLOAD_TARGET_PATH, body))
    }

    /**
     * Gives the url of the decoded target; request and decoding failures propagate as exceptions
     * rather than becoming null.
     */
    suspend fun fetchCompleteUrl(reportName: String, fileName: String): String? =
        requestUploadTarget(reportName, fileName)?.url

    /**
     * The answer to requestUpload maps each draft id to the URL its video goes to.
     */
    fun getPresignedUrlForResponse(response: String, draftId: String): String? =
        config.json.parseToJsonElement(response).jsonObject[draftId]?.jsonPrimitive?.contentOrNull

    /**
     * Puts the file's bytes at the URL, reporting the percentage sent after each part.
     */
    suspend fun uploadFile(url: String, file: File, progress: (Double) -> Unit): Boolean {
        // The whole file is read into memory before sending. The method returns true on any 2xx
        // answer, since every other code throws inside send.
        send("PUT", url, file.readBytes(), "video/mp4", progress)
        return true
    }

    suspend fun submitSurveyUpload(
        captureId: Int,
        surveyId: String,
        surveyAccessKey: String,
        response: SurveyResult,
        videoId: String,
        draft: FeedbackReportRecord,
        reportName: String,
    ): Boolean {
        send("POST", SURVEY_RESPONSE_PATH, report(draft) {
            put("captureId", captureId)
            put("surveyId", surveyId)
            put("surveyAccessKey", surveyAccessKey)
            // The survey answers become a nested JSON object, one string value per answer key.
            put("response", JsonObject(response.result.mapValues { JsonPrimitive(it.value) }))
            put("videoId", videoId)
            put("reportName", reportName)
        })
        return true
    }

    /**
     * Sends the draft's report with the URL its video was put at.
     */
    suspend fun uploadDraftFile(url: String, draft: FeedbackReportRecord, reportName: String): Boolean {
        send("POST", REPORT_PATH, report(draft) {
            put("videoUrl", url)
            put("reportName", reportName)
        })
        return true
    }

    suspend fun isUserActive(userId: String): Boolean {
        // The user id is appended directly after the trailing slash of ACTIVE_USER_PATH.
        val answer = config.json.parseToJsonElement(send("GET", ACTIVE_USER_PATH + userId))
        // A missing active field counts as inactive, while a field that is not a boolean literal
        // makes boolean throw.
        return answer.jsonObject["active"]?.jsonPrimitive?.boolean == true
    }

    private fun report(draft: FeedbackReportRecord, fields: JsonObjectBuilder.() -> Unit): String = buildJsonObject {
        // fields runs first and the draft's keys are put after it. A later put replaces an earlier
        // one, so a key set by both ends up with the draft's value.
        fields()
        put("id", draft.id)
        put("type", draft.userClassification.name)
        // When the draft has no enhancement type, category is left out entirely rather than sent
        // as null.
        if (draft.hasEnhancementType()) put("category", draft.enhancementType.name)
        put("description", draft.userDescription)
        put("recordingStopped", draft.dateTimeRecordingStopped)
        put("deviceTimezone", draft.deviceTimezone)
        put("osVersion", draft.osVersion)
        put("appVersion", draft.publicAppVersion)
        put("internalAppVersion", draft.internalAppVersion)
        put("fileName", draft.fileName)
    }.toString()

    /**
     * A path is taken from the base URL; an upload URL that the API handed out is used as is.
     */
    private suspend fun send(method: String, path: String, body: String? = null): String =
        send(method, path, body?.toByteArray(), "application/json; charset=UTF-8") {}

    private suspend fun send(
        method: String,
        path: String,
        body: ByteArray?,
        contentType: String,
        progress: (Double) -> Unit,
    ): String = withContext(Dispatchers.IO) {
        // A leading slash marks an API path, which is joined to fullUrlPath. Anything else, such
        // as an upload URL the API handed out, is opened as given.
        val url = if (path.startsWith("/")) URL(config.fullUrlPath + path) else URL(path)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = method
        (config.headers() + ("Content-Type" to contentType)).forEach { (key, value) ->
            connection.setRequestProperty(key, value)
        }
        if (body != null) {
            connection.doOutput = true
            // Fixed-length streaming sets Content-Length to body.size and lets the connection send
            // the body without buffering all of it first.
            connection.setFixedLengthStreamingMode(body.size)
            connection.outputStream.use { output ->
                for (start in body.indices step PART_SIZE) {
                    val end = minOf(start + PART_SIZE, body.size)
                    output.write(body, start, end - start)
                    // Progress is the share of bytes written so far. For example, a 200 KiB
                    // (204800-byte) body reports 32.0, 64.0, 96.0 and then 100.0 after its last,
                    // shorter part.
                    progress(end * 100.0 / body.size)
                }
            }
        }
        // Reading responseCode waits for the answer. The message of the exception names the code,
        // the method and the URL.
        val responseCode = connection.responseCode
        if (responseCode !in 200..299) throw IOException("HTTP error code: $responseCode for $method $url")
        config.readBody(connection)
    }

    companion object {
        // The API's paths, after ApiClientConfig.baseUrl.
        const val UPLOAD_PATH = "/flight-recorder/upload"
        const val UPLOAD_TARGET_PATH = "/flight-recorder/upload-target"
        const val REPORT_PATH = "/flight-recorder/report"
        const val SURVEY_RESPONSE_PATH = "/flight-recorder/survey-response"
        const val ACTIVE_USER_PATH = "/flight-recorder/active-user/"

        /**
         * 64 KiB per write, which also sets how often progress is reported.
         */
        private const val PART_SIZE = 64 * 1024
    }
}
