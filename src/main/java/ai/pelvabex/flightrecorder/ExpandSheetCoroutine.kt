/*
 * Holds a Material 3 sheet state; expand suspends until the sheet finishes its expand animation.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class ExpandSheetCoroutine(private val sheetState: SheetState) {
    suspend fun expand() {
        sheetState.expand()
    }
}
