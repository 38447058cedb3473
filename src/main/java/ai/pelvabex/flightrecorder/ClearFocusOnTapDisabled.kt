/*
 * Wraps a FocusManager so that a pointer-input block can clear keyboard focus whenever the user
 * taps.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class ClearFocusOnTapDisabled(private val focusManager: FocusManager) {
    companion object {
        private fun clearFocusOnTap(
            focusManager: FocusManager,
            offset: Offset
        ) {
            focusManager.clearFocus()
        }
    }

    /**
     * Suspends in tap detection for as long as the pointer input scope stays active, and calls
     * clearFocus on each tap.
     */
    suspend operator fun invoke(
        pointerInputScope: PointerInputScope
    ) {
        pointerInputScope.detectTapGestures(onTap = { offset ->
            clearFocusOnTap(
                focusManager = focusManager,
                offset = offset
            )
        })
    }
}
