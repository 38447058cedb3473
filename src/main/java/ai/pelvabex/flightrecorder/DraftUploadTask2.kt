package ai.pelvabex.flightrecorder

import android.content.Context
import java.io.File
import java.io.IOException

internal class DraftUploadTask2(
    private val reportName: String, 
    private val file: FeedbackReportRecord,
    private val progress: DraftViewModel3,
    private val context: Context,
    private val config: CaptureMethod,
    private val uploader: SurveyResult
) {
    suspend operator fun invoke() {
        try {
            val client = FlightRecorderClient()
            val uploadTarget = client.requestUploadTarget(reportName, file.fileName)
            // Progress reaches 10 once the target request returns; the file upload then reports
            // its own progress values, and success sets it to 100.
            progress.updateProgress({ return@updateProgress 10 })
            
            // A missing upload target, a failed upload or a rejected submission is thrown to the
            // catch below, which marks the stage failed.
            uploadTarget?.let { target ->
                val uploaded = client.uploadFile(target.url, File(context.applicationContext.filesDir, file.fileName),
                    { d -> progress.updateProgress({ return@updateProgress d.toInt() }) }
                )
                if (uploaded) {
                    // A missing access key is sent as an empty string.
                    val submitted = client.submitSurveyUpload(config.captureId, config.surveyId, config.surveyAccessKey ?: "", uploader, target.videoId, file, reportName)
                    if (submitted) {
                        progress.updateProgress({ return@updateProgress 100 })
                        progress.uploadDraft()
                        progress.setStage(UploadStatus.DRAFT_UPLOADED)
                    } else throw IOException("Survey response rejected")
                } else throw IOException("Upload of ${file.fileName} failed")
            } ?: throw IOException("No upload target")
        } catch (e: Exception) {
            // Any exception resets progress to 0 and marks the stage PROGRESS_FAILED.
            progress.updateProgress({ return@updateProgress 0 })
            progress.setStage(UploadStatus.PROGRESS_FAILED)
            e.printStackTrace()
        }
    }
}
