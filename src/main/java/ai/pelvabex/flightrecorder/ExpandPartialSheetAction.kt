/*
 * Expands a partially expanded sheet unless the suppress flag is set; for any other sheet value,
 * or when suppressed, it does nothing.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

internal class ExpandPartialSheetAction(
    private val sheetState: SheetState,
    private val suppressExpand: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (!suppressExpand.value && sheetState.currentValue == SheetValue.PartiallyExpanded) {
            sheetState.expand()
        }
    }
}
