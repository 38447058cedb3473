/*
 * Turns every tap detected on a pointer input scope into clearing focus through the given
 * FocusManager; the tap position is ignored and invoke suspends while detection runs.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class ClearFocusOnTap(private val focusManager: FocusManager) {
    suspend fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectTapGestures(onTap = { onTapClearFocus(focusManager, it) })
    }

    companion object { fun onTapClearFocus(focusManager: FocusManager, offset: Offset) { focusManager.clearFocus() } }
}
