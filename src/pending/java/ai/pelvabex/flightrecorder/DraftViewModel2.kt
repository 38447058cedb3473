package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DraftViewModel2(
    val repository: DraftStore,
    val draftId: String,
) : ViewModel() {

    /**
     * Starts with empty strings and nulls until the loader fills it in.
     */
    val draftState = MutableStateFlow(ViewState("", null, "", null))
    val draftStateFlow = draftState.asStateFlow()

    val draftAdapter = FilteredFlow(repository.draftFlow)

    // Captured once at construction time
    val isReady = repository.loaded

    /**
     * The report loader starts on viewModelScope and is cancelled with it when the model is
     * cleared.
     */
    init {
        viewModelScope.launch {
            ReportStateLoader(this@DraftViewModel2)()
        }
    }

    override fun onCleared() {
        // Runs before super.onCleared, while viewModelScope is still active.
        JobTracker.cancelOnCompletion()
        super.onCleared()
    }
}
