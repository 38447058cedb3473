/*
 * Hands over from one bottom sheet to another, updating caller flags around each step.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

suspend fun showSheetSequence(isPending: MutableState<Boolean>, onShown: () -> Unit, sheetState: SheetState, otherSheetState: SheetState, isOpen: MutableState<Boolean>, isComplete: MutableState<Boolean>) {
    isPending.value = false
    onShown()
    sheetState.hide()
    isOpen.value = false
    // Runs only after hide() returns, so isComplete turns true after both sheet animations.
    otherSheetState.expand()
    isComplete.value = true
}
