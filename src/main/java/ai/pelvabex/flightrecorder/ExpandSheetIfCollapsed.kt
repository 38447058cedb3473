package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState

/**
 * Expand the bottom sheet if it is not already expanded.
 * Do nothing if it's already expanded.
 */
suspend fun expandSheetIfCollapsed(sheetState: SheetState, isVisibleState: MutableState<Boolean>) {
    if (sheetState.currentValue != SheetValue.Expanded) {
        // The flag is cleared before expanding, because expand suspends until its animation ends.
        isVisibleState.value = false
        sheetState.expand()
    }
}
