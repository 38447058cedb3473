/*
 * Starts hiding the sheet when enabled and fully expanded; the hide runs in a new coroutine on
 * scope, so invoke returns without waiting for it.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ExpandedSheetLauncher(
    private val enabled: Boolean,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
) {
    suspend operator fun invoke() {
        if (enabled && sheetState.currentValue == SheetValue.Expanded) {
            scope.launch { sheetState.hide() }
        }
    }
}
