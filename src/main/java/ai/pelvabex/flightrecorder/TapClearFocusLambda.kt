/*
 * A suspend function object that a pointer-input modifier can run, routing each detected tap to
 * clearFocus on the given FocusManager.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// Clears the focus whenever the pointer input area is tapped
class TapClearFocusLambda(
    private val focusManager: FocusManager
) : suspend (PointerInputScope) -> Unit {
  override suspend fun invoke(scope: PointerInputScope) {
    // detectTapGestures keeps suspending while the pointer-input scope is active, so invoke
    // returns only once that scope is cancelled.
    scope.detectTapGestures(onTap = {
      onTap(focusManager, it)
    })
  }

companion object{
  fun onTap(focusManager:FocusManager, offset: Offset) = focusManager.clearFocus()
}
}
