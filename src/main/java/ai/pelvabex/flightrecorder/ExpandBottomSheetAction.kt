/*
 * Wraps a sheet's expand call as a suspending action that can be invoked.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState

internal class ExpandBottomSheetAction(val sheet: SheetState) {
    suspend operator fun invoke() {
        sheet.expand()
    }
}
