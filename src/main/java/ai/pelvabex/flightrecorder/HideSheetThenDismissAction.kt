/*
 * Hides the sheet and waits for that to finish, then clears sheetVisible and calls onDismiss, in
 * that order.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

internal class HideSheetThenDismissAction(
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val sheetVisible: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        sheetState.hide()
        sheetVisible.value = false
        onDismiss()
    }
}
