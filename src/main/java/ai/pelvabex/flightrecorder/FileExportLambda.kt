package ai.pelvabex.flightrecorder

import android.content.Context
import java.io.File
import java.io.IOException

internal class FileExportLambda(
    private val fileName: String,
    private val source: FeedbackReportRecord,
    private val progress: DraftViewModel3,
    private val context: Context,
) {
    /**
     * Progress runs 10 after the signed URL lookup, then the upload percentage, then 100; any
     * exception resets it to 0 and marks failure.
     */
    suspend operator fun invoke() {
        try {
            val client = FlightRecorderClient()
            val signedUrl = client.fetchCompleteUrl(fileName, source.fileName)
            progress.updateProgress { progressStart(it) }
            // A null URL, like a false result from either upload step, is thrown to the catch
            // below, which marks failure.
            if (signedUrl == null) throw IOException("No upload URL")
            val videoFile = File(context.applicationContext.filesDir, source.fileName)
            val step1 = client.uploadFile(signedUrl, videoFile, ::reportProgress)
            if (!step1) throw IOException("Upload of ${source.fileName} failed")
            val step2 = client.uploadDraftFile(signedUrl, source, fileName)

            if (!step2) throw IOException("Report not accepted")

            progress.updateProgress { progressEnd(it) }
            progress.uploadDraft()
            progress.setStage(UploadStatus.DRAFT_UPLOADED)
        } catch (e: Exception) {
            progress.updateProgress { progressOnFailure(it) }
            progress.setStage(UploadStatus.PROGRESS_FAILED)
            // The video can still be saved to a file the user picks (readUri marks the draft done).
            progress.setFileToExport(source.fileName)
            e.printStackTrace()
        }
    }

    private fun progressEnd(i: Int): Int = 100

    private fun progressOnFailure(i: Int): Int = 0
    private fun reportProgress(d: Double) {
        progress.updateProgress { scaleProgress(d, it) }
    }

    private fun scaleProgress(d: Double, i: Int): Int {
        // Truncates toward zero, so 42.9 reports as 42; the current value is ignored.
        return d.toInt()
    }

    private fun progressStart(i: Int): Int = 10
}
