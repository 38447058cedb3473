@file:OptIn(ExperimentalMaterial3Api::class)

package ai.pelvabex.flightrecorder

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows the enable prompt, then after enabling a second sheet whose close calls onDismiss. Four
 * flags gate which layers are composed; showSheet false removes the backdrop.
 */
@Composable
fun composeEnableConfirmation(
    navBarPadding: PaddingValues,
    enableSdk: () -> Unit,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Separate from scope because each launch helper cancels its scope when its job completes; the
    // dismiss sheet still needs a live scope after the enable flow has run.
    val dismissScope = rememberCoroutineScope()
    // Drives the enable prompt; dismissSheetState drives the sheet shown after enabling.
    val sheetModule = rememberModalBottomSheetState()
    val dismissSheetState = rememberModalBottomSheetState()
    // Only ensures the view model exists for this owner; the instance is not used here.
    viewModel<SdkEnableViewModel>()
    // Starts true and is cleared only by the enable flow, so onDismissRequest reaches onDismiss
    // only while the prompt has not been accepted.
    val confirmationPrompted = remember { mutableStateOf(true) }
    val showSheet = remember { mutableStateOf(true) }
    val isPendingEnable = remember { mutableStateOf(true) }
    val pendingDismiss = remember { mutableStateOf(false) }
    // Keyed on Unit, so the sheet is shown once on entry, not on recomposition.
    LaunchedEffect(Unit) {
        sheetModule.show()
    }
    Box(modifier = Modifier.fillMaxSize().padding(navBarPadding)) {
        if (showSheet.value) {
            // Dimmed backdrop; a tap closes whichever sheet is currently open.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f))
                    .pointerInput(Unit) {
                        detectTapGestures {
                            // Backdrop taps while the prompt is up only hide it; onDismiss is not
                            // called on this path.
                            if (isPendingEnable.value) {
                                launchDismissSheet(scope, sheetModule, isPendingEnable, showSheet)
                            } else if (pendingDismiss.value) {
                                launchSheetCallback(dismissScope, dismissSheetState, showSheet, onDismiss)
                            }
                        }
                    }
            )
        }
        if (isPendingEnable.value) {
            EnableFeedbackConfirmationSheet(
                sheetModule,
                {
                    // Hides the prompt, calls enableSdk, then raises the dismiss sheet.
                    runEnableFlow(
                        scope,
                        enableSdk,
                        sheetModule,
                        dismissSheetState,
                        confirmationPrompted,
                        isPendingEnable,
                        pendingDismiss
                    )
                },
                {
                    if (confirmationPrompted.value) {
                        onDismiss()
                    }
                },
                { runDismissSheet(scope, sheetModule, isPendingEnable, showSheet) },
            )
        }
        if (pendingDismiss.value) {
            FeedbackEnabledSheet(
                dismissSheetState,
                { runSheetCallback(dismissScope, dismissSheetState, onDismiss, showSheet) },
                onDismiss
            )
        }
    }
}

internal class SdkEnableViewModel : ViewModel()

// Each composition scope is cancelled once the flow launched on it has completed.
private fun cancelEnableScope(coroutineScope: CoroutineScope, cause: Throwable?) {
    // After this the scope rejects new launches, so each scope serves one flow; a second tap on
    // the same scope starts nothing.
    coroutineScope.cancel()
}

private fun runEnableFlow(
    scope: CoroutineScope,
    onEnable: () -> Unit,
    sheetModule: SheetState,
    dismissSheetState: SheetState,
    confirmationPrompted: MutableState<Boolean>,
    isPendingEnable: MutableState<Boolean>,
    pendingDismiss: MutableState<Boolean>
) {
    launchEnableFlow(scope, sheetModule, dismissSheetState, onEnable, confirmationPrompted, isPendingEnable, pendingDismiss)
}

internal fun launchEnableFlow(
    scope: CoroutineScope,
    sheetState: SheetState,
    sdkState: SheetState,
    onEnable: () -> Unit,
    confirmationPrompted: MutableState<Boolean>,
    isPendingEnable: MutableState<Boolean>,
    pendingDismiss: MutableState<Boolean>
) {
    // Order matters: hide awaits the animation before isPendingEnable drops the sheet from
    // composition, and pendingDismiss must be true before show() so the dismiss sheet is composed
    // when it animates in.
    scope.launch {
        sheetState.hide()
        // Cleared before onEnable so a dismiss request raised mid-flow does not call onDismiss.
        isPendingEnable.value = false
        confirmationPrompted.value = false
        onEnable()
        pendingDismiss.value = true
        sdkState.show()
    }.invokeOnCompletion { cancelEnableScope(scope, it) }
}

private fun cancelDismissScope(coroutineScope: CoroutineScope, cause: Throwable?) {
    coroutineScope.cancel()
}

private fun runDismissSheet(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    isPendingEnable: MutableState<Boolean>,
    showSheet: MutableState<Boolean>
) {
    launchDismissSheet(coroutineScope, sheetState, isPendingEnable, showSheet)
}

fun launchDismissSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    isPendingEnable: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
) {
    scope.launch {
        // Awaits the hide animation; flipping the flags first would remove the sheet abruptly.
        sheetState.hide()
        isPendingEnable.value = false
        showSheet.value = false
    }.invokeOnCompletion { cancelDismissScope(scope, it) }
}

private fun cancelSheetScope(coroutineScope: CoroutineScope, cause: Throwable?) {
    coroutineScope.cancel()
}

private fun runSheetCallback(
    coroutineScope: CoroutineScope,
    sheetModule: SheetState,
    onDismiss: () -> Unit,
    showSheet: MutableState<Boolean>
) {
    launchSheetCallback(coroutineScope, sheetModule, showSheet, onDismiss)
}

internal fun launchSheetCallback(
    scope: CoroutineScope,
    sheetState: SheetState,
    showSheet: MutableState<Boolean>,
    onDismiss: () -> Unit,
) {
    // onDismiss runs last, after the sheet is hidden and the backdrop removed; a cancelled hide
    // skips both.
    scope.launch {
        sheetState.hide()
        showSheet.value = false
        onDismiss()
    }.invokeOnCompletion { cancelSheetScope(scope, it) }
}
