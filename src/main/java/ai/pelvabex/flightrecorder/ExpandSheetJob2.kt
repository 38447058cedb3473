/*
 * Wraps a sheet state so run() suspends until the sheet is expanded.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState

class ExpandSheetJob2(private val sheetState: SheetState) {

    suspend fun run() = sheetState.expand()

}
