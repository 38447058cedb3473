/*
 * Holds the edit state for one draft: a local description flow exposed read-only, and the
 * repository's draft flow with null values dropped. Construction loads the draft and then its
 * attachment in one coroutine, so the attachment lookup runs only after loadDraft returns.
 * Description edits update the local state at once and start a save through JobTracker. Saving
 * attachments and deleting drafts go through helper objects that receive this ViewModel.
 */
package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import android.content.Context
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DraftViewModel(
    internal val repository: DraftStore,
    internal val draftId: String
) : ViewModel() {

    // Internal mutable state — only this ViewModel writes to it
    internal val descriptionState = MutableStateFlow(
        FeedbackViewState(
            draftDescription = "",
            videoFilename = null,
            thumbnailFilename = null
        )
    )
    internal val descriptionFlow : StateFlow<FeedbackViewState> = descriptionState.asStateFlow()

    // Derived from the repository's draft flow
    val storeState = repository.draftFlow.filterNotNull()

    /**
     * Copied from the repository at construction: whether the draft-saved sheet has been shown.
     */
    val draftSavedShown = repository.draftSavedShown

    init {
        viewModelScope.launch {
            repository.loadDraft(draftId)
            loadAttachment()
        }
    }

    fun updateDescription(description: String) {
        descriptionState.update {
            it.copy(draftDescription = description)
        }
        JobTracker.startCollecting {
            saveDraftDescription(this)
        }
    }

    // An empty id stands for the live draft.
    suspend fun loadAttachment() {
        // first suspends until the repository emits a non-null value.
        val drafts = storeState.first()
        // If no draft in the list has a matching id, draft is null and nothing is updated.
        val draft = if (draftId.isEmpty()) drafts.liveDraft.draft else drafts.draftsList.firstOrNull { it.id == draftId }
        draft?.let { DraftMetadataUpdater(this).run(it) }
    }

    /**
     * Returns the Job so a caller can wait for the save.
     */
    fun saveAttachment(fileName: String, thumbnailFileName: String): Job =
        viewModelScope.launch { SaveDraftRequest(this@DraftViewModel, fileName, thumbnailFileName).save() }

    suspend fun deleteDraft(context: Context, id: String) {
        UpdateDataAction(this, context, id).update()
    }

    override fun onCleared() {
        JobTracker.cancelOnCompletion()
        super.onCleared()
    }
}
