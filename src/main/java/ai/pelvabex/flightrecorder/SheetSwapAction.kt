/*
 * Sets the visible and open flags, then hides one sheet. Only after the hide returns does it clear
 * the busy flag and expand the other sheet. onComplete runs last, after the expand finishes.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

class SheetSwapAction(
    val hideSheet: SheetState,
    val expandSheet: SheetState,
    val onComplete: () -> Unit,
    val visibleState: MutableState<Boolean>,
    val openState: MutableState<Boolean>,
    val busyState: MutableState<Boolean>
) {
    suspend operator fun invoke()  {
        visibleState.value = false
        openState.value = true
        hideSheet.hide()
        busyState.value = false
        expandSheet.expand()
        onComplete()
    }

}
