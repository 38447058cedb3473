/*
 * Clears the screen's saved state to an empty bundle, then, only if the sheet is not already
 * expanded, waits 50 ms and expands it.
 */
package ai.pelvabex.flightrecorder

import android.os.Bundle
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.delay

class ExpandSheetCoroutine2(
    private val screenState: ScreenState,
    private val sheetState: SheetState
) {
    suspend fun run() {
        screenState.savedState = Bundle.EMPTY
        if (sheetState.currentValue != SheetValue.Expanded) {
            delay(50)
            sheetState.expand()
        }
    }
}
