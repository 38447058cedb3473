package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The feedback sheet's content: the survey of a capture method that has one, else its choices.
 * Closing hides the sheet and leaves the module; turning feedback off hides it and shows the
 * disable confirmation.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportSheetHost(
    captureId: Int?,
    scope: CoroutineScope,
    context: Context,
    noConnectionSheetState: SheetState,
    navController: NavHostController,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    screenState: ScreenState,
    enabled: Boolean,
    showOverlay: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
    showDisableConfirmation: MutableState<Boolean>
) {
    // A capture method with a survey shows the survey instead of the choices.
    val captureMethod by remember(captureId) {
        // A null captureId reads index 0, but that result is never used, since the survey branch
        // also needs a non-null id. The flow is keyed on captureId, so a new id starts a new flow.
        IndexedFlow(CaptureMethodRepository.getInstance(context).dataStore.data, captureId ?: 0) as Flow<CaptureMethod?>
    }.collectAsState(null)
    // captureMethod starts as null, so the choices are drawn until the flow emits a capture method
    // with survey questions.
    if (captureId != null && captureMethod?.surveySchema?.questions != null) {
        webViewScreen(surveyUrl(captureId)) { response ->
            // The response is stored for its capture method; the upload route submits it.
            scope.launch {
                context.surveyResultDataStore.updateData {
                    // The response must decode as a flat map of strings; otherwise the coroutine
                    // throws before anything is stored. Results of other capture methods are kept,
                    // and this one's is replaced.
                    it + (captureId.toString() to SurveyResult(Json.decodeFromString<Map<String, String>>(response)))
                }
                // Started only after updateData returns, so the stored response is in place before
                // the action starts.
                LaunchSheetAction(captureId, "", context, scope, noConnectionSheetState, navController).start()
            }
        }
        // Returns so the choices are not drawn under the survey.
        return
    }
    ProvideFeedback(
        navHostController = navController,
        fullScreen = enabled,
        onClose = { launchSheetTask(scope, sheetState, navController, onDismiss, showOverlay, showSheet) },
        onDisableShakeDevice = {
            scope.launch { HideSheetFlagCoroutine(sheetState, screenState, showDisableConfirmation).run() }
        }
    )
}
