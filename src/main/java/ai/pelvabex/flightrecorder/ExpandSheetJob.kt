/*
 * Keeps a SheetState and suspends in invoke until that bottom sheet has been expanded.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class ExpandSheetJob(private val sheetState: SheetState) {
    suspend fun invoke() {
        sheetState.expand()
    }
}
