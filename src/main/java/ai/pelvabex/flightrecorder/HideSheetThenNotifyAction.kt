/*
 * Hides the sheet, then clears the visibility flag and calls onHidden, in that order. Both run
 * only after hide returns.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class HideSheetThenNotifyAction(
    val sheet: SheetState,
    val onHidden: () -> Unit,
    val visibleState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        sheet.hide()
        visibleState.value = false
        onHidden()
    }
}
