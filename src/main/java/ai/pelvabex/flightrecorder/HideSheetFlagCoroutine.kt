package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetFlagCoroutine(
    private val sheetState: SheetState,
    private val screenState: ScreenState,
    private val showDisableConfirmation: MutableState<Boolean>
) {
    /**
     * Order matters: the disable confirmation is flagged to show only after the hide animation
     * completes.
     */
    suspend fun run() {
        sheetState.hide()
        showDisableConfirmation.value = true
        screenState.showDisableConfirmation = true
    }
}
