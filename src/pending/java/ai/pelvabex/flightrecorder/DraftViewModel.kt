package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DraftViewModel(
    private val repository: DraftStore,
    private val draftId: String
) : ViewModel() {

    // Internal mutable state — only this ViewModel writes to it
    private val mutableDraft = MutableStateFlow(
        FeedbackViewState(
            text = "",
            draftDescription = "",
            recordingId = null
        )
    )
    val descriptionFlow : StateFlow<FeedbackViewState> = mutableDraft.asStateFlow()

    // Derived from the repository's draft flow
    val draftStore = repository.draftFlow.filterNotNull()

    /**
     * Exposed as-is from the repository, so it reflects whether the draft has loaded.
     */
    val editable = repository.loaded

    init {
        // Loading starts once per ViewModel and is cancelled with viewModelScope.
        viewModelScope.launch {
            repository.loadDraft(draftId)
        }
    }

    fun updateDescription(description: String) {
        mutableDraft.update {
            it.copy(text = description)
        }
        // Saves through JobTracker rather than viewModelScope so the write is not tied to this
        // scope; it reads the value after the update, so it saves the latest text.
        JobTracker.launchTracked {
            repository.saveDescription(draftId, mutableDraft.value.text)
        }
    }

    override fun onCleared() {
        // Called before super so tracked saves are handled before the ViewModel is torn down.
        JobTracker.cancelOnCompletion()
        super.onCleared()
    }
}
