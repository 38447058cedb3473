/*
 * Shows the draft screen of a navigation graph. It reads the "draftId" argument from the back
 * stack entry and passes it to SuggestImprovement together with the nav controller and the enabled
 * flag. The dismiss action given to that screen is closeFeedbackSheet, which forwards the held
 * scope, sheet state, callback and both visibility flags to launchSheetTask.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

internal class DraftRouteComposable(
    private val navController: NavHostController,
    private val enabled: Boolean,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val visibleState: MutableState<Boolean>,
    private val showFeedbackSheet: MutableState<Boolean>
) {

    companion object {

        fun closeFeedbackSheet(
            scope: CoroutineScope,
            sheetState: SheetState,
            navController: NavHostController,
            onDismiss: () -> Unit,
            visibleState: MutableState<Boolean>,
            showFeedbackSheet: MutableState<Boolean>
        ) {
            launchSheetTask(scope, sheetState, navController, onDismiss, visibleState, showFeedbackSheet)
        }

    }

    @Composable
    fun DraftRoute(
        backStackEntry: NavBackStackEntry
    ) {
        // A missing argument bundle or a missing key both give an empty string, so
        // SuggestImprovement always gets a non-null id.
        val draftId = backStackEntry.arguments?.getString("draftId") ?: ""
        // The caller's onDismiss is not passed straight to the screen; it only reaches
        // launchSheetTask through closeFeedbackSheet.
        SuggestImprovement(
            navController,
            enabled,
            onDismiss = { closeFeedbackSheet(
                scope,
                sheetState,
                navController,
                onDismiss,
                visibleState,
                showFeedbackSheet
            ) },
            draftId = draftId
        )
    }

}
