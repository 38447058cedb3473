package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Expands the first sheet (unless already enabled), hides the second one and, after expanding, launches the follow-up work
private suspend fun sheetToggleLambda(
    expand: Boolean,
    viewModel: DraftViewModel3,
    onHidden: () -> Unit,
    expandState: SheetState,
    hideState: SheetState,
) {
    if (expand) {
        if (!viewModel.draftSavedShown) expandState.expand()
        else {
            onHidden()
            return
        }
    }
    hideState.hide()

    // Starts only after hide() returns, in the view model's scope.
    if (expand) viewModel.viewModelScope.launch { ClearDataLambda(viewModel) }
}
