package ai.pelvabex.flightrecorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Composable
fun SdkDisableConfirmation(
    navBarPadding: PaddingValues,
    disableSdk: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Two separate scopes, so cancelling one after its action finishes leaves the other usable.
    val (onDisableScope, onKeepButtonScope) = arrayOf(rememberCoroutineScope(), rememberCoroutineScope())
    val (disableSdkSheetState, disableFeedbackSheetState) = arrayOf(rememberModalBottomSheetState(), rememberModalBottomSheetState())
    // All four flags start true, so the feedback sheet branch renders first.
    val (showDisableSdkSheet, showDisableFeedbackSheet) = arrayOf(remember { mutableStateOf(true) }, remember { mutableStateOf(true) })
    val (cancelDisableSdk, showOverlay) = arrayOf(remember { mutableStateOf(true) }, remember { mutableStateOf(true) })

    // Runs once on first composition. The Unit key never changes.
    LaunchedEffect(Unit) {
        expandSheetIfCollapsed(disableSdkSheetState, showDisableSdkSheet)
    }

    // Re-runs every time the confirmation sheet settles into a new value.
    LaunchedEffect(disableSdkSheetState.currentValue) {
        ExpandPartialSheetAction(disableSdkSheetState, showDisableSdkSheet)()
    }

    LaunchedEffect(disableFeedbackSheetState.currentValue) {
        HideSheetIfExpandedAction(disableFeedbackSheetState, showDisableSdkSheet)()
    }

    Box(Modifier
        .fillMaxSize()
        .padding(navBarPadding)) {
        // A 30% black scrim that also takes the taps outside the sheets.
        if (showOverlay.value) {
            Box(Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = .3f))
                .pointerInput(Unit) {
                    with(SheetTapToggleCoroutine(showDisableSdkSheet, onKeepButtonScope, disableFeedbackSheetState, onDismiss, showOverlay, onDisableScope, disableSdkSheetState, cancelDisableSdk, onCancel)) { toggleOnTap() }
                })
        }

        // A false showDisableSdkSheet shows the confirmation sheet. A true one shows the feedback
        // sheet.
        if (!showDisableSdkSheet.value) DisableFeedbackConfirmationSheet(
            disableSdkSheetState,
            { hideBothSheets(onDisableScope, disableSdkSheetState, disableFeedbackSheetState, disableSdk, cancelDisableSdk, showDisableSdkSheet, showDisableFeedbackSheet) },
            { invokeIfTrue(onDismiss, cancelDisableSdk) },
            { expandSheet(onDisableScope, disableSdkSheetState, cancelDisableSdk, onCancel) }) else FeedbackDisabledSheet(disableFeedbackSheetState, { hideSheet(onKeepButtonScope, disableFeedbackSheetState, showOverlay, onDismiss) }, onDismiss)
    }
}

private fun launchBothSheetsHide(disableSdkScope: CoroutineScope, disableSdkSheetState: SheetState, disableFeedbackSheetState: SheetState, disableSdk: () -> Unit, cancelDisableSdk: MutableState<Boolean>, showDisableSdkSheet: MutableState<Boolean>, showDisableFeedbackSheet: MutableState<Boolean>) {
    // The scope is cancelled once the swap ends, so later launches on it never run.
    disableSdkScope.launch { SheetSwapAction(disableSdkSheetState, disableFeedbackSheetState, disableSdk, cancelDisableSdk, showDisableSdkSheet, showDisableFeedbackSheet)() }.invokeOnCompletion { disableSdkScope.cancel() }
}

/**
 * Plain alias with the same argument order, used as the disable callback.
 */
private fun hideBothSheets(scope: CoroutineScope, disableSdkSheetState: SheetState, disableFeedbackSheetState: SheetState, disableSdk: () -> Unit, cancelDisableSdk: MutableState<Boolean>, showDisableSdkSheet: MutableState<Boolean>, showDisableFeedbackSheet: MutableState<Boolean>) = launchBothSheetsHide(scope, disableSdkSheetState, disableFeedbackSheetState, disableSdk, cancelDisableSdk, showDisableSdkSheet, showDisableFeedbackSheet)

internal fun expandSheet(disableFeedbackScope: CoroutineScope, disableSdkSheetState: SheetState, showDisableFeedbackSheet: MutableState<Boolean>, onCancel: () -> Unit) {
    // onCancel runs on completion even if the hide was cancelled. Then the scope is cancelled for
    // good.
    disableFeedbackScope.launch { HideSheetAction(disableSdkSheetState, showDisableFeedbackSheet).run() }.invokeOnCompletion { onCancel(); disableFeedbackScope.cancel() }
}

/**
 * Calls onButtonPress only while the flag is true. Otherwise it does nothing.
 */
private fun invokeIfTrue(onButtonPress: () -> Unit, buttonPressed: MutableState<Boolean>) = if (buttonPressed.value) onButtonPress() else Unit

internal fun hideSheet(disableFeedbackScope: CoroutineScope, disableFeedbackSheetState: SheetState, showOverlay: MutableState<Boolean>, onDisableSdk: () -> Unit) {
    // Shares the keep-button scope, which is cancelled after this hide. A second tap cannot start
    // another one.
    disableFeedbackScope.launch { HideSheetThenNotifyAction(disableFeedbackSheetState, onDisableSdk, showOverlay)() }.invokeOnCompletion { disableFeedbackScope.cancel() }
}
