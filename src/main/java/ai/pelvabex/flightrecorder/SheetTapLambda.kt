/*
 * Turns any tap inside a pointer-input area into a dismissal of a bottom sheet. invoke registers a
 * tap detector on the given scope. Each tap launches a coroutine in the supplied scope, and that
 * coroutine runs SheetDismissAction with the sheet state, the dismiss callback and both flags.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class SheetTapLambda(private val coroutineScope: CoroutineScope, private val sheetState: SheetState,
                     private val onDismiss: () -> Unit, private val launchFlightRecorderAfterDismissed: MutableState<Boolean>, private val showHandleArrow: MutableState<Boolean>) {
    
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
      // detectTapGestures suspends while it keeps handling gestures for this pointer-input scope.
      pointerInputScope.detectTapGestures(
        onTap = {
          launchHideSheet(
            coroutineScope,
            sheetState,
            onDismiss,
            launchFlightRecorderAfterDismissed,
            showHandleArrow,
            it
          )
        })
    }

    private companion object {

 
private fun launchHideSheet(
  coroutineScope: CoroutineScope,
  sheetState: SheetState,
  onDismiss: () -> Unit,
  launchFlightRecorderAfterDismissed: MutableState<Boolean>,
  showHandleArrow: MutableState<Boolean>,
  it: Offset
) {
  // onTap is not a suspending callback, so the dismissal runs in its own launched coroutine.
  coroutineScope.launch {
    SheetDismissAction(sheetState, onDismiss, launchFlightRecorderAfterDismissed, showHandleArrow).dismiss()
  }
}
}
}
