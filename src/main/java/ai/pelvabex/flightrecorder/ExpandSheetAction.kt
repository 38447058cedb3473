/*
 * Holds a Compose SheetState and expands that sheet when a coroutine calls the suspending invoke.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class ExpandSheetAction(private val sheetState: SheetState) {
    suspend  fun invoke() {
        sheetState.expand()
    }
}
