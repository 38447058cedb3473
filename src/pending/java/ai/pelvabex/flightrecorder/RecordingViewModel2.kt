package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

/**
 * Mirrors the draft list state from the repository into a StateFlow for the UI.
 */
internal class RecordingViewModel2(repository: DraftStore) : ViewModel() {
    private val statusHolder = WrappingFlow(repository.draftFlow)

    val mutableStatus = MutableStateFlow(DraftListState())

    val status = mutableStatus.asStateFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest drops an unfinished handler when a newer state arrives, so only the
            // newest state is written.
            statusHolder.collectLatest {
                mutableStatus.value = it.state
            }
        }
    }
}
