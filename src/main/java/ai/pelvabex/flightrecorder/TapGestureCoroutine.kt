/*
 * Routes taps on a pointer input area to one of two sheet helpers: run() listens for taps and
 * hands every tap to the companion's handleTap, passing along the states and scopes the class
 * holds. The title sheet flag is checked before the draft request flag, so at most one helper
 * launches per tap.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

class TapGestureCoroutine(
    private val shouldShowTitleSheet: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val titleSheetState: SheetState,
    private val shouldShowParentUi: MutableState<Boolean>,
    private val showDraftRequest: MutableState<Boolean>,
    private val showDraftScope: CoroutineScope,
    private val draftSheetState: SheetState,
    private val onExit: () -> Unit
) {
    companion object {
        fun handleTap(
            shouldShowTitleSheet: MutableState<Boolean>,
            scope: CoroutineScope,
            titleSheetState: SheetState,
            shouldShowParentUi: MutableState<Boolean>,
            showDraftRequest: MutableState<Boolean>,
            showDraftScope: CoroutineScope,
            draftSheetState: SheetState,
            onExit: () -> Unit
        ) {
            // If both flags are true only the title branch runs; if neither is, the tap is
            // ignored.
            when {
                shouldShowTitleSheet.value -> {
                    launchDismissSheet(scope, titleSheetState, shouldShowTitleSheet, shouldShowParentUi)
                }

                showDraftRequest.value -> {
                    launchSheetCallback(showDraftScope, draftSheetState, shouldShowParentUi, onExit)
                }
            }
        }
    }

    suspend fun run(pointerInputScope: PointerInputScope) {
        // The flags are read when each tap arrives, not when run() starts.
        pointerInputScope.detectTapGestures { handleTap(shouldShowTitleSheet, scope, titleSheetState, shouldShowParentUi, showDraftRequest, showDraftScope, draftSheetState, onExit) }
    }
}
