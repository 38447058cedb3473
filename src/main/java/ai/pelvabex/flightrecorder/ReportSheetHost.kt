package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The feedback sheet's content: its choices. Closing hides the sheet and leaves the module; turning
 * feedback off hides it and shows the disable confirmation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportSheetHost(
    captureId: Int?,
    scope: CoroutineScope,
    context: Context,
    surveySheetState: SheetState,
    navController: NavHostController,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    screenState: ScreenState,
    enabled: Boolean,
    showOverlay: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
    showDisableConfirmation: MutableState<Boolean>
) {
    ProvideFeedback(
        navHostController = navController,
        isFileExist = enabled,
        onClose = { launchSheetTask(scope, sheetState, navController, onDismiss, showOverlay, showSheet) },
        onDisableShakeDevice = {
            scope.launch { HideSheetFlagCoroutine(sheetState, screenState, showDisableConfirmation).run() }
        }
    )
}
