/*
 * Uploads a saved draft in three steps: request an upload, turn the response into a presigned URL,
 * then send the file from app storage, reporting progress to the view model along the way. Any
 * failure lands in the single catch, whether it is thrown or shows up as null, empty or false.
 * That catch resets progress to 0 and sets the failed stage, so the stage becomes uploaded only
 * after a full success.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import android.provider.Settings
import java.io.File
import java.io.IOException

internal class DraftUploadLambda(private val context: Context, private val captureMethod: CaptureMethod, private val sessionId: String, private val draft: FeedbackReportRecord, private val draftId: String, private val viewModel: DraftViewModel3) {
    suspend fun invoke() {
        try {
            val uploadClient = FlightRecorderClient()
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // The !! throws when the Android ID is null, and that exception reaches the same catch
            // as every other failure.
            val presignedUploadResponse = uploadClient.requestUpload(captureMethod, sessionId, draft, draftId, androidId = androidId!!)
            // Progress is set to 10 before the response is checked, so a failed request briefly
            // shows 10 before the catch resets it to 0.
            viewModel.updateProgress({ 10 })
            // A null or empty response or upload URL, like a failed upload, is thrown to the catch
            // below, which reports the upload as failed.
            if (presignedUploadResponse != null && presignedUploadResponse.isNotEmpty()) {
                val uploadUrl = uploadClient.getPresignedUrlForResponse(presignedUploadResponse, draftId)
                if (uploadUrl != null && uploadUrl.isNotEmpty()) {
                    val filePath = draft.fileName
                    // fileName is resolved against the app's private files directory.
                    val file = File(context.applicationContext.filesDir, filePath)
                    val uploadSuccess = uploadClient.uploadFile(uploadUrl, file) { progressPercent ->
                        viewModel.updateProgress({ progressPercent.toInt() })
                    }
                    if (uploadSuccess) {
                        // The stage changes to uploaded only on success.
                        viewModel.updateProgress({ 100 })
                        viewModel.markDraftUploaded()
                        viewModel.setStage(UploadStatus.DRAFT_UPLOADED)
                    } else throw IOException("Upload of $filePath failed")
                } else throw IOException("No upload URL for draft $draftId")
            } else throw IOException("Empty upload response")
        } catch (e: Exception) {
            viewModel.updateProgress({ 0 })
            viewModel.setStage(UploadStatus.PROGRESS_FAILED)
            e.printStackTrace()
        }
    }
}
