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
    showResponseSheet: Boolean,
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    result: MutableState<Boolean>,
    error: MutableState<Boolean>,
) {

    private val navController = navController
    private val showResponseSheet = showResponseSheet
    private val scope = scope
    private val sheetState = sheetState
    private val onDismiss = onDismiss
    /**
     * result and error are stored under these names and passed on as-is to launchSheetTask.
     */
    private val confirmationPrompted = result
    private val showSheet = error

    @Composable
    internal fun renderResponseEntry(it: NavBackStackEntry) {
        // A missing draftId becomes an empty string.
        val draftId = it.arguments?.getString("draftId") ?: ""
        val captureIdString = it.arguments?.getString("captureId")
        // A missing or non-numeric captureId becomes 0.
        val captureId = captureIdString?.toIntOrNull() ?: 0
        val responseJson = it.arguments?.getString("responseJsonString")
        // The keys omit the two MutableStates; they are held for this instance's lifetime, so the
        // cached lambda still refers to current ones.
        val onClick = remember(
            scope,
            sheetState,
            navController,
            onDismiss
        ) { { navigateToResponseInternal(
            scope,
            sheetState,
            navController,
            onDismiss,
            confirmationPrompted,
            showSheet
        ) } }

        Uploading(
            navController,
            showResponseSheet,
            onClick,
            draftId,
            captureId,
            responseJson
        )
    }

    companion object {

        fun navigateToResponseInternal(
            scope: CoroutineScope,
            sheetState: SheetState,
            navController: NavHostController,
            onDismiss: () -> Unit,
            result: MutableState<Boolean>,
            error: MutableState<Boolean>,
        ) {
            launchSheetTask(
                scope,
                sheetState,
                navController,
                onDismiss,
                result,
                error
            )
        }
    }
}
