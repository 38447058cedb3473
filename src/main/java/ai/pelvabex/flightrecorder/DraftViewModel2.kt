/*
 * Holds a draft report's state for the UI and hands each action to a separate helper object bound
 * to this view model. At construction the init block launches ReportStateLoader in viewModelScope.
 * liveDraftFlow wraps the repository's draft flow. onCleared cancels the tracked jobs before the
 * normal ViewModel teardown runs.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReportViewModel2(
    val repository: DraftStore,
    var draftId: String,
) : ViewModel() {

    /**
     * Starts as a placeholder of two empty strings and two nulls, so collectors get a value before
     * any loading has happened.
     */
    val draftState = MutableStateFlow(ViewState("", null, "", null))
    val draftStateFlow = draftState.asStateFlow()

    val liveDraftFlow = FilteredFlow(repository.draftFlow)

    // Captured once at construction time
    val draftSavedShown = repository.draftSavedShown

    init {
        viewModelScope.launch {
            ReportStateLoader(this@ReportViewModel2)()
        }
    }

    suspend fun onCategoryChanged(category: FeedbackCategory) = PersistStateLambda(this, category)(viewModelScope)

    suspend fun saveDraft() = ApplyStateLambda(this)()

    suspend fun setAttachmentWhenReady(fileName: String, thumbnailFileName: String) =
        StateUpdateCoroutine(this, fileName, thumbnailFileName).run()

    // Records that the draft-saved sheet has been shown.
    suspend fun markDraftSavedShown() = DraftUpdateLambda(this)()

    suspend fun deleteDraft(context: Context, id: String) = DataUpdateAction(this, context, id)()

    override fun onCleared() {
        JobTracker.cancelOnCompletion()
        super.onCleared()
    }
}
