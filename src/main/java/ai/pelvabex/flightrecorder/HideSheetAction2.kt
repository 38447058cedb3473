/*
 * Hides a bottom sheet and then runs onHide, which waits until the suspending hide returns.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
class HideSheetAction2(
    private val sheetState: SheetState,
    private val onHide: () -> Unit
) {
    suspend fun hideAndNotify() {
        sheetState.hide()
        onHide()
    }
}
