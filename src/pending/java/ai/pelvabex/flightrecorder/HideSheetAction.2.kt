package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetAction(
    private val sheetState: SheetState,
    private val visibleState: MutableState<Boolean>
) {
    /**
     * Visibility drops first so the UI stops treating the sheet as shown while hide animates.
     */
    suspend fun run() {
        visibleState.value = false
        sheetState.hide()
    }

}
