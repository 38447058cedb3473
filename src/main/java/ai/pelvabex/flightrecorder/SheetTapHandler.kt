/*
 * Forwards every tap detected in a pointer input scope to launchSheetTask, passing along the
 * coroutine scope, sheet state, navigation controller, dismiss callback and both visibility flags
 * held by the handler.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class SheetTapHandler(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val navController: NavHostController,
    private val onDismiss: () -> Unit,
    private val showOverlay: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>
) {
    /**
     * Suspends inside detectTapGestures, so it must be called from a pointer input coroutine.
     */
    suspend fun handleTaps(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectTapGestures(
            onTap = ::onTap
        )
    }

    /**
     * The tap position is ignored.
     */
    private fun onTap(offset: Offset) {
        launchSheetTask(scope, sheetState, navController, onDismiss, showOverlay, showSheet)
    }
}
