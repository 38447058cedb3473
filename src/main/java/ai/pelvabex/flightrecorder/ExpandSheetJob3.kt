/*
 * Expands the given bottom sheet, suspending until the expand call returns.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState

class ExpandSheetJob3(private val sheetState: SheetState) {

    suspend fun run() {
        sheetState.expand()
    }
}
