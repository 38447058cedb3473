/*
 * Shows a two-step bottom-sheet flow over a dimmed backdrop: first a prompt sheet, then, once
 * enableSdk has run, a second sheet. composeEnableConfirmation keeps four boolean states that
 * decide which parts are composed, plus two coroutine scopes: scope drives the prompt sheet and
 * dismissScope drives the second sheet. Each run/launch pair starts one coroutine that hides a
 * sheet, updates those states and may call a callback. When that coroutine completes, it cancels
 * the scope it was launched on.
 */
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

@Composable
fun composeEnableConfirmation(
    navBarPadding: PaddingValues,
    enableSdk: () -> Unit,
    onDismiss: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val dismissScope = rememberCoroutineScope()
    val enablePromptSheetState = rememberModalBottomSheetState()
    val dismissSheetState = rememberModalBottomSheetState()
    // Called only to create or fetch the SdkEnableViewModel for the current ViewModelStoreOwner;
    // the returned instance is not kept.
    viewModel<SdkEnableViewModel>()
    // Cleared by launchEnableFlow, which stops the prompt sheet's dismiss callback from reaching
    // onDismiss.
    val forwardDismiss = remember { mutableStateOf(true) }
    // Controls only the dimmed backdrop; the two sheets have their own flags.
    val showSheet = remember { mutableStateOf(true) }
    val showEnablePrompt = remember { mutableStateOf(true) }
    // Starts false and is set to true only inside launchEnableFlow, after enableSdk has run.
    val showDismissSheet = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once when first composed and animates the prompt sheet in.
    LaunchedEffect(Unit) {
        enablePromptSheetState.show()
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
                            // While the prompt is open, a tap hides it and removes the backdrop
                            // without calling onDismiss. After enabling, a tap hides the second
                            // sheet and then calls onDismiss.
                            if (showEnablePrompt.value) {
                                launchDismissSheet(scope, enablePromptSheetState, showEnablePrompt, showSheet)
                            } else if (showDismissSheet.value) {
                                launchSheetCallback(dismissScope, dismissSheetState, showSheet, onDismiss)
                            }
                        }
                    }
            )
        }
        if (showEnablePrompt.value) {
            EnableFeedbackConfirmationSheet(
                enablePromptSheetState,
                {
                    runEnableFlow(
                        scope,
                        enableSdk,
                        enablePromptSheetState,
                        dismissSheetState,
                        forwardDismiss,
                        showEnablePrompt,
                        showDismissSheet
                    )
                },
                {
                    // Forwards to onDismiss only while forwardDismiss is still true, that is,
                    // before launchEnableFlow has cleared it.
                    if (forwardDismiss.value) {
                        onDismiss()
                    }
                },
                { runDismissSheet(scope, enablePromptSheetState, showEnablePrompt, showSheet) },
            )
        }
        if (showDismissSheet.value) {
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
    coroutineScope.cancel()
}

/**
 * Only reorders its arguments, moving onEnable after the two sheet states, to match
 * launchEnableFlow.
 */
private fun runEnableFlow(
    scope: CoroutineScope,
    onEnable: () -> Unit,
    enablePromptSheetState: SheetState,
    dismissSheetState: SheetState,
    forwardDismiss: MutableState<Boolean>,
    showEnablePrompt: MutableState<Boolean>,
    showDismissSheet: MutableState<Boolean>
) {
    launchEnableFlow(scope, enablePromptSheetState, dismissSheetState, onEnable, forwardDismiss, showEnablePrompt, showDismissSheet)
}

internal fun launchEnableFlow(
    scope: CoroutineScope,
    sheetState: SheetState,
    dismissSheetState: SheetState,
    onEnable: () -> Unit,
    forwardDismiss: MutableState<Boolean>,
    showEnablePrompt: MutableState<Boolean>,
    showDismissSheet: MutableState<Boolean>
) {
    // Order matters: hide awaits the animation before showEnablePrompt drops the sheet from
    // composition, and showDismissSheet must be true before show() so the dismiss sheet is composed
    // when it animates in.
    scope.launch {
        sheetState.hide()
        showEnablePrompt.value = false
        // Cleared before onEnable runs, so a later call of the prompt's dismiss callback no longer
        // reaches onDismiss.
        forwardDismiss.value = false
        onEnable()
        showDismissSheet.value = true
        dismissSheetState.show()
    }.invokeOnCompletion { cancelEnableScope(scope, it) }
}

/**
 * The cause is ignored, so the scope is cancelled whether the coroutine finished normally, threw
 * or was cancelled.
 */
private fun cancelDismissScope(coroutineScope: CoroutineScope, cause: Throwable?) {
    coroutineScope.cancel()
}

private fun runDismissSheet(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    showEnablePrompt: MutableState<Boolean>,
    showSheet: MutableState<Boolean>
) {
    launchDismissSheet(coroutineScope, sheetState, showEnablePrompt, showSheet)
}

fun launchDismissSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    showEnablePrompt: MutableState<Boolean>,
    showSheet: MutableState<Boolean>,
) {
    // Removes both the prompt and the backdrop only after hide() returns; unlike
    // launchSheetCallback, it never calls onDismiss.
    scope.launch {
        sheetState.hide()
        showEnablePrompt.value = false
        showSheet.value = false
    }.invokeOnCompletion { cancelDismissScope(scope, it) }
}

private fun cancelSheetScope(coroutineScope: CoroutineScope, cause: Throwable?) {
    coroutineScope.cancel()
}

private fun runSheetCallback(
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit,
    showSheet: MutableState<Boolean>
) {
    launchSheetCallback(coroutineScope, sheetState, showSheet, onDismiss)
}

/**
 * onDismiss runs only after hide() returns and showSheet is false. If hide() throws, including on
 * cancellation, the later steps and onDismiss are skipped.
 */
internal fun launchSheetCallback(
    scope: CoroutineScope,
    sheetState: SheetState,
    showSheet: MutableState<Boolean>,
    onDismiss: () -> Unit,
) {
    scope.launch {
        sheetState.hide()
        showSheet.value = false
        onDismiss()
    }.invokeOnCompletion { cancelSheetScope(scope, it) }
}
