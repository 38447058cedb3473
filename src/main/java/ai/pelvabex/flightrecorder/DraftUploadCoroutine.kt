package ai.pelvabex.flightrecorder

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

@Suppress("UNCHECKED_CAST")
internal class DraftUploadCoroutine(
    private val manager: DraftViewModel3,
    private val context: Context,
) {
    /**
     * Always returns true, so a caller using the result as a stop condition ends after the first
     * record it passes in.
     */
    suspend fun run(record: FeedbackReportRecord?): Boolean {
        manager.setStage(UploadStatus.PROGRESS_UPLOAD)
        var latest = record

        // With a known draft id, the stored record replaces the emitted one.
        val id = manager.draftId
        if (id.isNotEmpty()) {
            latest = manager.draftRepository.getDraft(id)
        }

        // A null record, whether stored or emitted, ends the run with the stage left at
        // PROGRESS_UPLOAD.
        if (latest == null) {
            return true
        }

        // Compared with true because hasUploaded may be null; null counts as not uploaded.
        if (latest.hasUploaded == true) {
            manager.setStage(UploadStatus.DRAFT_UPLOADED)
            manager.updateProgress { 100 }
            return true
        }

        manager.setStage(UploadStatus.PROGRESS_UPLOAD)

        val captureId = manager.captureId
        // A null or zero capture id skips the upload path and starts a capture instead.
        if (captureId != null && captureId != 0) {
            val savedMethod =
                (IndexedFlow(manager.captureMethodRepository.dataStore.data, captureId) as Flow<CaptureMethod?>).first()
            // With no saved capture method nothing starts, but the run still returns true.
            if (savedMethod != null) {
                val sessionId = manager.sessionId
                if (sessionId != null && sessionId.isNotEmpty()) {
                    manager.startUpload(latest, sessionId, manager.draftRepository.currentId, context, savedMethod)
                } else {
                    // No response handed on: the survey result stored for this capture method is
                    // submitted.
                    (ConvertingFlow(manager.surveyResultRepository.getResultFlow(), savedMethod) as Flow<SurveyResult?>)
                        .collectLatest { ScreenshotSaveLambda(manager, latest, context, savedMethod).invoke(it) }
                }
            }
        } else {
            manager.startCapture(latest, manager.draftRepository.currentId, context)
        }

        return true
    }
}
