/*
 * Runs one background job at a time for a draft, either an upload, a survey upload or a file
 * export, and publishes its stage, progress and export file name through one UploadState flow. All
 * three start methods share the nullable scope field: they return early while it is active, build
 * a fresh IO scope when it is null, and register a completion handler that cancels and drops it.
 * Each task receives this view model, so it can report back through the public setters.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class DraftViewModel3 (
    val draftRepository: DraftStore,
    val surveyResultRepository: FlowHolder,
    val captureMethodRepository: CaptureMethodRepository,
    val draftId: String,
    val captureId: Int?,
    val sessionId: String?,
) : ViewModel() {

    /**
     * Null whenever no job runs; every start method checks it so that jobs never overlap.
     */
    private var scope: CoroutineScope? = null
    private val uploadStateFlow = MutableStateFlow(UploadState(0, UploadStatus.PROGRESS_UPLOAD))

    @Suppress("UNCHECKED_CAST")
    val draftState = CollectingFlow(draftRepository.draftFlow) as Flow<FeedbackReportRecord?>

    internal val uploadState = uploadStateFlow.asStateFlow()

    /**
     * Read once when the view model is built, so a later change in the repository is not seen
     * here.
     */
    val draftSavedShown: Boolean = draftRepository.draftSavedShown

    override fun onCleared() {
        super.onCleared()

        // This scope is not viewModelScope, so without this call a running job would outlive the
        // screen.
        cancelUpload()
    }

    private fun cancelUpload() {
        if (scope != null && scope!!.isActive)
            scope!!.cancel()
        // Dropping the reference matters because a cancelled scope cannot launch new work; the
        // next start then builds a fresh scope.
        scope = null
    }

    fun startUpload(
        report: FeedbackReportRecord,
        sessionId: String,
        reportTitle: String,
        context: Context,
        captureMethod: CaptureMethod
    ) {
        // A start while any job runs, even one of another kind, is ignored without notice.
        if (scope?.isActive == true) return
        if (scope == null)
            // The scope is created lazily on first start; a finished job drops it, so the next
            // start (a retry) gets a new one.
            scope = CoroutineScope(Dispatchers.IO)

        val job = scope!!.launch {
            setStage(UploadStatus.UPLOAD)

            withContext(Dispatchers.IO) {
                // The sessionId given to the task is this method's argument, which shadows the
                // constructor property of the same name.
                DraftUploadLambda(context, captureMethod, sessionId, report, draftId, this@DraftViewModel3).invoke()
            }
        }

        // Completion, whether normal, failed or cancelled, cancels and drops the whole scope.
        job.invokeOnCompletion { cause ->
            onUploadJobCompleted(cause)
        }
    }

    fun startSurveyUpload(
        report: FeedbackReportRecord,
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

                // The survey and export tasks run on the main thread, while the plain upload stays
                // on IO.
                withContext(Dispatchers.Main) {
                    DraftUploadTask2(username, report, this@DraftViewModel3, context, captureMethod, surveyResult).invoke()
                }
            }

        job.invokeOnCompletion {
            onSurveyJobCompleted(it)
        }
    }

    fun startCapture(
        report: FeedbackReportRecord,
        reportName: String,
        context: Context
    ) {
        if (scope?.isActive == true) return
        if (scope == null)
            scope = CoroutineScope(Dispatchers.IO)

        val job =
            scope!!.launch {
                setStage(UploadStatus.UPLOAD)

                withContext(Dispatchers.Main) {
                    FileExportLambda(reportName, report, this@DraftViewModel3, context).invoke()
                }
            }

        job.invokeOnCompletion {
            onCaptureJobCompleted(it)
        }
    }

    private fun onUploadJobCompleted(cause: Throwable?) {
        cancelUpload()
    }

    private fun onSurveyJobCompleted(cause: Throwable?) {
        cancelUpload()
    }

    private fun onCaptureJobCompleted(cause: Throwable?) {
        cancelUpload()
    }

    fun setStage(stage: UploadStatus) = uploadStateFlow.update {
        it.copy(status = stage)
    }

    /**
     * Names the video that the screen's file saver offers to save to a file the user picks.
     */
    fun setFileToExport(fileName: String) = uploadStateFlow.update {
        it.copy(filenameToExport = fileName)
    }

    /**
     * The function receives the current progress, so reading and writing form one atomic update: {
     * it + 10 } turns 30 into 40. update may call it again if another writer races.
     */
    fun updateProgress(progress: (Int) -> Int) = uploadStateFlow.update {
        it.copy(progress = progress(it.progress))
    }

    suspend fun markDraftUploaded() {
        draftRepository.updateDraft(draftId = draftId, hasUploaded = true)
    }

}
