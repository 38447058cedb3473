/*
 * Waits for the sheet's hide() to finish, then sets both flags to false and calls onHidden; if
 * hiding is cancelled, the later steps do not run.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class SheetDismissAction(
    private val sheetState: SheetState,
    private val onHidden: () -> Unit,
    private val showSheet: MutableState<Boolean>,
    private val featureSelected: MutableState<Boolean>,
) {
    suspend fun dismiss() {
        sheetState.hide()
        showSheet.value = false
        featureSelected.value = false
        onHidden()
    }
}
