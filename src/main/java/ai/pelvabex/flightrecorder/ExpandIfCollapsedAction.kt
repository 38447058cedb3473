/*
 * Expands the sheet only when its current value is not Expanded, and otherwise does nothing.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue

class ExpandIfCollapsedAction(val sheet: SheetState) {
    suspend operator fun invoke() {
        if (sheet.currentValue != SheetValue.Expanded) {
            sheet.expand()
        }
    }
}
