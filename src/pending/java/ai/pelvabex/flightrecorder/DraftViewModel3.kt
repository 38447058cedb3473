package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlin.math.roundToInt

/**
 * Drives one upload, survey upload or capture at a time and exposes its stage and percent progress
 * as a StateFlow.
 */
internal class DraftViewModel3 (
    private val draftRepository: DraftStore,
    private val surveyResultRepository: FlowHolder,
    private val captureMethodRepository: CaptureMethodRepository,
    private val draftId: String,
    private val limit: Int?,
    private val sourceLabel: String?,
) : ViewModel() {

    private var scope: CoroutineScope? = null
    /**
     * Starts at progress 0 in PROGRESS_UPLOAD until a start method sets the stage.
     */
    private val uploadStateFlow = MutableStateFlow(UploadState(0, UploadStatus.PROGRESS_UPLOAD))

    val draftState = DraftStateFlow(draftRepository.draftFlow)

    internal val uploadState = uploadStateFlow.asStateFlow()

    val isEnabled: Boolean = draftRepository.loaded

    override fun onCleared() {
        super.onCleared()

        cancelUpload()
    }

    private fun cancelUpload() {
        if (scope != null && (scope as CoroutineScope?)!!.isActive)
            (scope as CoroutineScope?)!!.cancel()
    }

    fun startUpload(
        report: FeedbackReportRecord,
        path: String,
        reportTitle: String,
        context: Context,
        captureMethod: CaptureMethod
    ) {
        // A second start while a job is still running is ignored, so only one job runs per scope.
        if (scope?.isActive == true) return
        if (scope == null)
            // The scope is created lazily on first start and reused; once cancelled it stays
            // inactive, so later start calls launch into a cancelled scope.
            scope = CoroutineScope(Dispatchers.IO)

        val job = scope!!.launch {
            setStage(UploadStatus.UPLOAD)

            withContext(Dispatchers.IO) {
                uploadDraft()
                PulseSdk.shared?.saveFeedbackReportForProgressUpload(
                    context,
                    report,
                    captureMethod,
                    draftId
                ) { path, progress ->
                    updateProgress {
                        // Values above 1 are taken as already being percent; otherwise a 0..1
                        // fraction is scaled, so 0.42 gives 42 and 57.0 gives 57.
                        if (progress > 1.0f) progress.toInt() else (progress * 100).toInt()
                    }
                }
            }
        }

        // Completion, whether normal, failed or cancelled, cancels the whole scope.
        job.invokeOnCompletion { cancel ->
            onUploadJobCompleted(cancel)
        }
    }

    fun startSurveyUpload(
        description: FeedbackReportRecord,
        username: String,
        context: Context,
        captureMethod: CaptureMethod,
        surveyResult: SurveyResult
    ) {
        if (scope?.isActive == true) return
        if (scope == null)
            scope = CoroutineScope(Dispatchers.IO)

        val job =
            scope!!.launch {
                setStage(UploadStatus.PROGRESS_UPLOAD)

                withContext(Dispatchers.Main) {
                    // Progress is rounded rather than truncated here, so 0.425 gives 43 where the
                    // upload path would give 42.
                    PulseSdk.shared?.receivedSurveyResponse(context, captureMethod, null, null) { progress ->
                        val result =
                            if (progress > 1.0)
                                progress.roundToInt()
                            else
                                (progress * 100).roundToInt()

                        updateProgress { result }
                    }
                }
            }

        job.invokeOnCompletion {
            onSurveyJobCompleted(it)
        }
    }

    fun startCapture(
        description: FeedbackReportRecord,
        path: String,
        context: Context
    ) {
        if (scope?.isActive == true) return
        if (scope == null)
            scope = CoroutineScope(Dispatchers.IO)

        val job =
            scope!!.launch {
                setStage(UploadStatus.UPLOAD)

                withContext(Dispatchers.Main) {
                    PulseSdk.shared?.saveFeedbackReport(
                        context,
                        description,
                        CaptureMethod.Full,
                        null
                    ) {
                        // This path always scales by 100, so it expects fractions in 0..1 only.
                        it.collect { progress ->
                            updateProgress { (progress * 100).roundToInt() }
                        }
                    }
                }
            }

        job.invokeOnCompletion {
            onCaptureJobCompleted(it)
        }
    }

    private fun onUploadJobCompleted(it: Throwable?) {
        cancelUpload()
    }

    private fun onSurveyJobCompleted(it: Throwable?) {
        cancelUpload()
    }

    private fun onCaptureJobCompleted(it: Throwable?) {
        cancelUpload()
    }

    private fun setStage(stage: UploadStatus) = uploadStateFlow.update {
        it.copy(stage = stage)
    }

    /**
     * The lambda receives the current progress and returns the new value, applied atomically
     * through update.
     */
    private fun updateProgress(progress: (Int) -> Int) = uploadStateFlow.update {
        it.copy(progress = progress(it.progress))
    }

    private suspend fun uploadDraft() {
        draftRepository.updateDraft(draftId = draftId, uiInitiated = true)
    }

}
