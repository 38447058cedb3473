/*
 * Uploads a saved draft's video and then submits the survey answers tied to it, reporting progress
 * and the final stage through the view model. It asks the client for an upload target and sends
 * the file from app storage to that target's URL. Only after both steps succeed does it submit the
 * survey, carrying the target's video id. Progress goes to 10, then follows the uploader's
 * percentages, then reaches 100; any failure resets it to 0 and sets PROGRESS_FAILED.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import java.io.File
import java.io.IOException

internal class DraftUploadTask2(
    private val reportName: String, 
    private val draft: FeedbackReportRecord,
    private val viewModel: DraftViewModel3,
    private val context: Context,
    private val captureMethod: CaptureMethod,
    private val surveyResult: SurveyResult
) {
    suspend operator fun invoke() {
        try {
            val client = FlightRecorderClient()
            val uploadTarget = client.requestUploadTarget(reportName, draft.fileName)
            viewModel.updateProgress({ return@updateProgress 10 })
            
            // A missing upload target, a failed upload or a rejected submission is thrown to the
            // catch below, which marks the stage failed.
            uploadTarget?.let { target ->
                val uploaded = client.uploadFile(target.url, File(context.applicationContext.filesDir, draft.fileName),
                    { percent -> viewModel.updateProgress({ return@updateProgress percent.toInt() }) }
                )
                if (uploaded) {
                    // The target's videoId links the survey submission to the file just uploaded,
                    // and a null access key is replaced before sending.
                    val submitted = client.submitSurveyUpload(captureMethod.captureId, captureMethod.surveyId, captureMethod.surveyAccessKey ?: "", surveyResult, target.videoId, draft, reportName)
                    if (submitted) {
                        viewModel.updateProgress({ return@updateProgress 100 })
                        viewModel.markDraftUploaded()
                        viewModel.setStage(UploadStatus.DRAFT_UPLOADED)
                    } else throw IOException("Survey response rejected")
                } else throw IOException("Upload of ${draft.fileName} failed")
            } ?: throw IOException("No upload target")
        } catch (e: Exception) {
            // Catching Exception also catches the IOExceptions thrown above, so every failure path
            // ends in this same reset.
            viewModel.updateProgress({ return@updateProgress 0 })
            viewModel.setStage(UploadStatus.PROGRESS_FAILED)
            e.printStackTrace()
        }
    }
}
