/*
 * Renders the bug-report screen for one navigation entry, passing it the entry's draft id and a
 * cancel handler that runs launchSheetTask with this instance's sheet and flag state.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Content of the bug-report route; reads the optional draft id from the back stack entry.
public class DraftRouteContent(
    private val navController: NavHostController,
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val showFeedbackSheet: MutableState<Boolean>,
) {
    @Composable
    public operator fun invoke(
        entry: NavBackStackEntry,
    ) {
        // A missing arguments bundle or a missing draftId key both yield an empty string rather
        // than null.
        val draftId = entry.arguments?.getString("draftId").orEmpty()
        // Remembered so recompositions reuse one lambda until scope, sheetState, navController or
        // onDismiss changes; the two MutableState fields are not keys.
        val onDismissClick: () -> Unit = remember(scope, sheetState, navController, onDismiss) {
            { launchSheetTask(scope, sheetState, navController, onDismiss, expandedState, showFeedbackSheet) }
        }
        ReportABug(
            navController = navController,
            fullScreen = enabled,
            onClickCancelFeedback = onDismissClick,
            draftId = draftId,
        )
    }
}
