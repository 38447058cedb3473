package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal class HideSheetAction(private val sheetState: SheetState) {
    /**
     * Suspends until the hide animation finishes.
     */
    suspend fun invoke() {
        sheetState.hide()
    }
}
