package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model exposing the repository's items as UI state.
 * @param repository The repository to fetch data from.
 */
class ItemsListViewModel(repository: DraftStore) : ViewModel() {

    val itemSource = repository.draftFlow.toUiModelFlow()

    /**
     * Mutable state flow for the UI state.
     * This is not exposed to the UI; only the view model changes it.
     */
    internal val viewState = MutableStateFlow(DraftViewState(emptyList(), true, true))

    /**
     * State flow for the UI state.
     * This is exposed to the UI as it is immutable.
     */
    val uiState: StateFlow<DraftViewState> = viewState.asStateFlow()

    /**
     * Initialize the view model.
     * This is where we collect the items and update the UI state.
     */
    init {
        // Collection runs on the IO dispatcher and stops when viewModelScope is cleared with the
        // view model.
        viewModelScope.launch(Dispatchers.IO) {
            itemSource.collect { items ->
                viewState.update { currentState ->
                    currentState.copy(
                        draftList = items,
                        isLoading = false,
                    )
                }
            }
        }
    }

}

/** The stored drafts of each draft state, as WrappingFlow gives them. */
fun Flow<DraftState>.toUiModelFlow(): Flow<List<FeedbackReportRecord>> = WrappingFlow(this)
