/*
 * Hides a fully expanded sheet unless suppressHide is set, suspending until the hide finishes;
 * partially expanded or hidden sheets are left alone.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

internal class HideSheetIfExpandedAction(
    private val sheetState: SheetState,
    private val suppressHide: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (!suppressHide.value && sheetState.currentValue == SheetValue.Expanded) {
            sheetState.hide()
        }
    }
}
