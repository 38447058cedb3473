/*
 * Listens for taps on a pointer input area and, on each tap, picks one of two hide routines by
 * reading expandedState. When it is true, hideSheet gets the first scope, sheet state, overlay
 * flag and onDismiss. Otherwise hideSheetThenCancel gets the second scope, sheet state, toggle
 * flag and onHide. The instance holds these values so that toggleOnTap can forward them to
 * onTapToggle, which can also be called directly.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

/**
 * A tap gesture detection coroutine that, depending on [expandedState],
 * either hides [sheetState] or hides [hideSheetState].
 */
internal class SheetTapToggleCoroutine(
    private val expandedState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val showOverlay: MutableState<Boolean>,
    private val hideScope: CoroutineScope,
    private val hideSheetState: SheetState,
    private val toggleState: MutableState<Boolean>,
    private val onHide: () -> Unit
) {

    companion object {

        /**
         * The tap offset is accepted, but neither branch depends on it.
         */
        fun onTapToggle(
            expandedState: MutableState<Boolean>,
            scope: CoroutineScope,
            sheetState: SheetState,
            onDismiss: () -> Unit,
            showOverlay: MutableState<Boolean>,
            hideScope: CoroutineScope,
            hideSheetState: SheetState,
            toggleState: MutableState<Boolean>,
            onHide: () -> Unit,
            offset: Offset
        ) {
            // The flag is read at tap time, not when the detector starts, so a change between taps
            // switches the branch for the next tap.
            if (expandedState.value) {
                hideSheet(
                    scope,
                    sheetState,
                    showOverlay,
                    onDismiss
                )
            } else {
                hideSheetThenCancel(
                    hideScope,
                    hideSheetState,
                    toggleState,
                    onHide
                )
            }
        }
    }

    /**
     * detectTapGestures keeps handling gestures until its pointer input coroutine is cancelled, so
     * this must run inside a pointerInput block and does not return while it is active.
     */
    suspend fun PointerInputScope.toggleOnTap() {
        detectTapGestures(
            onTap = { offset ->
                onTapToggle(
                    expandedState,
                    scope,
                    sheetState,
                    onDismiss,
                    showOverlay,
                    hideScope,
                    hideSheetState,
                    toggleState,
                    onHide,
                    offset
                )
            }
        )
    }

}
