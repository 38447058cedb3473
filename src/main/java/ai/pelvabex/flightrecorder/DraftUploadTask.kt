/*
 * Copies a saved draft's file from the app's files directory into the given content Uri, then sets
 * progress to 100, marks the draft uploaded and advances the stage; every return yields true.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import android.net.Uri

import java.io.File
import java.io.FileInputStream

internal class DraftUploadTask(
    private val viewModel: DraftViewModel3,
    private val appContext: Context,
    private val fileUri: Uri
) {

    suspend fun run(lastDraft: FeedbackReportRecord?): Boolean {
        var draft = lastDraft;
        if (viewModel.draftId.isNotEmpty())
            // A non-empty draftId takes precedence: its repository lookup replaces lastDraft, even
            // when it finds nothing.
            draft = viewModel.draftRepository.findDraft(viewModel.draftId)

        if (draft == null) return true
        val fileToCopy = File(appContext.applicationContext.filesDir, draft.fileName)
        // Any copy failure is only logged, so progress and stage stay unchanged.
        try {
            (appContext.contentResolver.openOutputStream(fileUri) ?: return true).use { outputStream ->
                FileInputStream(fileToCopy).use { inputStream ->
                    inputStream.copyTo(outputStream)
                    viewModel.updateProgress {
                        100
                    }
                    viewModel.markDraftUploaded()
                    viewModel.setStage(UploadStatus.DRAFT_UPLOADED)
                }
            }
        } catch (e: Exception) {
            LogUtil.logException("UploadingViewModel", e)
        }

        return true
    }

}
