package ai.pelvabex.flightrecorder

import android.content.Context
import android.provider.Settings
import java.io.File
import java.io.IOException

internal class DraftUploadLambda(private val context: Context, private val sessionConfig: CaptureMethod, private val sessionId: String, private val metadata: FeedbackReportRecord, private val draftId: String, private val progressState: DraftViewModel3) {
    suspend fun invoke() {
        try {
            val uploadClient = FlightRecorderClient()
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // A missing ANDROID_ID throws here, and the catch below reports the upload as failed.
            val presignedUploadResponse = uploadClient.requestUpload(sessionConfig, sessionId, metadata, draftId, androidId = androidId!!)
            // Progress is set to 10 once the upload request returns, even when the response is
            // empty.
            progressState.updateProgress({ 10 })
            // A null or empty response or upload URL, like a failed upload, is thrown to the catch
            // below, which reports the upload as failed.
            if (presignedUploadResponse != null && presignedUploadResponse.isNotEmpty()) {
                val uploadUrl = uploadClient.getPresignedUrlForResponse(presignedUploadResponse, draftId)
                if (uploadUrl != null && uploadUrl.isNotEmpty()) {
                    val filePath = metadata.fileName
                    val file = File(context.applicationContext.filesDir, filePath)
                    // Progress callbacks overwrite the value, so the bar tracks the raw percent
                    // from the client.
                    val uploadSuccess = uploadClient.uploadFile(uploadUrl, file) { progressPercent ->
                        progressState.updateProgress({ progressPercent.toInt() })
                    }
                    if (uploadSuccess) {
                        // The stage changes to uploaded only on success.
                        progressState.updateProgress({ 100 })
                        progressState.uploadDraft()
                        progressState.setStage(UploadStatus.DRAFT_UPLOADED)
                    } else throw IOException("Upload of $filePath failed")
                } else throw IOException("No upload URL for draft $draftId")
            } else throw IOException("Empty upload response")
        } catch (e: Exception) {
            // Any exception resets progress to zero and marks the stage failed.
            progressState.updateProgress({ 0 })
            progressState.setStage(UploadStatus.PROGRESS_FAILED)
            e.printStackTrace()
        }
    }
}
