package ai.pelvabex.flightrecorder

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// The rest of FlightRecorderClient: the calls that send a draft's report. They wait here for the
// draft model (FeedbackReportRecord, the callers' DraftFile; UploadConfig is CaptureMethod), then
// move into the class.

suspend fun FlightRecorderClient.requestUpload(
    config: CaptureMethod,
    sessionId: String,
    draft: FeedbackReportRecord,
    draftId: String,
    androidId: String,
): String? = send("POST", FlightRecorderClient.UPLOAD_PATH, report(draft, buildJsonObject {
    put("captureId", config.captureId)
    put("surveyId", config.surveyId)
    put("sessionId", sessionId)
    put("draftId", draftId)
    put("deviceId", androidId)
}))

suspend fun FlightRecorderClient.submitSurveyUpload(
    captureId: Int,
    surveyId: String,
    surveyAccessKey: String,
    response: SurveyResult,
    videoId: String,
    draft: FeedbackReportRecord,
    reportName: String,
): Boolean {
    send("POST", FlightRecorderClient.SURVEY_RESPONSE_PATH, report(draft, buildJsonObject {
        put("captureId", captureId)
        put("surveyId", surveyId)
        put("surveyAccessKey", surveyAccessKey)
        put("response", JsonObject(response.result.mapValues { JsonPrimitive(it.value) }))
        put("videoId", videoId)
        put("reportName", reportName)
    }))
    return true
}

suspend fun FlightRecorderClient.uploadDraftFile(url: String, draft: FeedbackReportRecord, reportName: String): Boolean {
    send("POST", FlightRecorderClient.REPORT_PATH, report(draft, buildJsonObject {
        put("videoUrl", url)
        put("reportName", reportName)
    }))
    return true
}

private fun report(draft: FeedbackReportRecord, fields: JsonObject): String = JsonObject(fields + buildJsonObject {
    put("id", draft.id)
    put("type", draft.userClassification.name)
    if (draft.hasEnhancementType()) put("category", draft.enhancementType.name)
    put("description", draft.userDescription)
    put("recordingStopped", draft.dateTimeRecordingStopped)
    put("deviceTimezone", draft.deviceTimezone)
    put("osVersion", draft.osVersion)
    put("appVersion", draft.publicAppVersion)
    put("internalAppVersion", draft.internalAppVersion)
    put("fileName", draft.fileName)
}).toString()
