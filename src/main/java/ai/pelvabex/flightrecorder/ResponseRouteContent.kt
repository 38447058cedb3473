/*
 * Holds the navigation controller, coroutine scope, sheet state and callbacks for a response
 * route, and renders that route's back-stack entry through Uploading. renderResponseEntry reads
 * the draftId, captureId and responseJsonString arguments and builds a remembered close action
 * that calls closeFeedbackSheet, which hands every held value, in the same order, to
 * launchSheetTask.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class ResponseRouteContent(
    navController: NavHostController,
    fullScreen: Boolean,
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    showOverlay: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
) {

    private val navController = navController
    private val fullScreen = fullScreen
    private val scope = scope
    private val sheetState = sheetState
    private val onDismiss = onDismiss
    /**
     * showOverlay and showSheet are passed on as-is to launchSheetTask.
     */
    private val showOverlay = showOverlay
    private val showSheet = showSheet

    @Composable
    internal fun renderResponseEntry(it: NavBackStackEntry) {
        // A missing draftId argument, or an entry with no arguments, falls back to an empty
        // string.
        val draftId = it.arguments?.getString("draftId") ?: ""
        val captureIdString = it.arguments?.getString("captureId")
        // A missing or non-numeric captureId falls back to 0, so "42" gives 42 while "abc" or null
        // gives 0.
        val captureId = captureIdString?.toIntOrNull() ?: 0
        // Left nullable and passed to Uploading unchanged.
        val responseJson = it.arguments?.getString("responseJsonString")
        // The close lambda is rebuilt only when one of these four keys changes; showOverlay and
        // showSheet are not keys and are read from this instance's fields instead.
        val onClick = remember(
            scope,
            sheetState,
            navController,
            onDismiss
        ) { { closeFeedbackSheet(
            scope,
            sheetState,
            navController,
            onDismiss,
            showOverlay,
            showSheet
        ) } }

        Uploading(
            navController,
            fullScreen,
            onClick,
            draftId,
            captureId,
            responseJson
        )
    }

    companion object {

        /**
         * Only forwards its six arguments to launchSheetTask; being in the companion, it needs no
         * ResponseRouteContent instance.
         */
        fun closeFeedbackSheet(
            scope: CoroutineScope,
            sheetState: SheetState,
            navController: NavHostController,
            onDismiss: () -> Unit,
            showOverlay: MutableState<Boolean>,
            showSheet: MutableState<Boolean>,
        ) {
            launchSheetTask(
                scope,
                sheetState,
                navController,
                onDismiss,
                showOverlay,
                showSheet
            )
        }
    }
}
