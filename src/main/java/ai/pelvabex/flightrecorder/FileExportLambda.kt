package ai.pelvabex.flightrecorder

import android.content.Context
import java.io.File
import java.io.IOException

internal class FileExportLambda(
    private val reportName: String,
    private val draft: FeedbackReportRecord,
    private val viewModel: DraftViewModel3,
    private val context: Context,
) {
    /**
     * Progress runs 10 after the signed URL lookup, then the upload percentage, then 100; any
     * exception resets it to 0 and marks failure.
     */
    suspend operator fun invoke() {
        try {
            val client = FlightRecorderClient()
            val signedUrl = client.fetchCompleteUrl(reportName, draft.fileName)
            viewModel.updateProgress { progressStart(it) }
            // A null URL, like a false result from either upload step, is thrown to the catch
            // below, which marks failure.
            if (signedUrl == null) throw IOException("No upload URL")
            val videoFile = File(context.applicationContext.filesDir, draft.fileName)
            val step1 = client.uploadFile(signedUrl, videoFile, ::reportProgress)
            if (!step1) throw IOException("Upload of ${draft.fileName} failed")
            val step2 = client.uploadDraftFile(signedUrl, draft, reportName)

            if (!step2) throw IOException("Report not accepted")

            viewModel.updateProgress { progressEnd(it) }
            viewModel.markDraftUploaded()
            viewModel.setStage(UploadStatus.DRAFT_UPLOADED)
        } catch (e: Exception) {
            viewModel.updateProgress { progressOnFailure(it) }
            viewModel.setStage(UploadStatus.PROGRESS_FAILED)
            // The video can still be saved to a file the user picks (readUri marks the draft done).
            viewModel.setFileToExport(draft.fileName)
            e.printStackTrace()
        }
    }

    private fun progressEnd(i: Int): Int = 100

    private fun progressOnFailure(i: Int): Int = 0
    private fun reportProgress(d: Double) {
        viewModel.updateProgress { scaleProgress(d, it) }
    }

    private fun scaleProgress(d: Double, i: Int): Int {
        // Truncates toward zero, so 42.9 reports as 42; the current value is ignored.
        return d.toInt()
    }

    private fun progressStart(i: Int): Int = 10
}
