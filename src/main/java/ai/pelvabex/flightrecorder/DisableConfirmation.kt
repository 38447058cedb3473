/*
 * Shows a dimmed overlay with one of two bottom sheets, either a confirmation sheet or a feedback
 * sheet, chosen by showFeedbackDisabledSheet. Remembered flags, two sheet states and two coroutine
 * scopes are created once and handed to small action objects and helpers, which run the sheet
 * animations and flip the flags. Three LaunchedEffects react to the first composition and to each
 * sheet's currentValue. Each helper cancels the scope it launched on once its coroutine ends, so
 * later launches on that scope do not run.
 */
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
    // With separate scopes, cancelling the confirmation scope after a swap or cancel leaves the
    // feedback sheet's scope usable, and the other way round.
    val (confirmationSheetScope, feedbackDisabledSheetScope) = arrayOf(rememberCoroutineScope(), rememberCoroutineScope())
    val (disableConfirmationSheetState, feedbackDisabledSheetState) = arrayOf(rememberModalBottomSheetState(), rememberModalBottomSheetState())
    // showFeedbackDisabledSheet starts true, so the first frame composes FeedbackDisabledSheet
    // until something given this state sets it false.
    val (showFeedbackDisabledSheet, confirmationSheetShown) = arrayOf(remember { mutableStateOf(true) }, remember { mutableStateOf(true) })
    // invokeIfTrue reads forwardDismiss to decide whether the confirmation sheet's dismiss reaches
    // onDismiss; the hide, swap and tap actions also receive it.
    val (forwardDismiss, showOverlay) = arrayOf(remember { mutableStateOf(true) }, remember { mutableStateOf(true) })

    // Keyed on Unit, this runs once when the composable enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        expandSheetIfCollapsed(disableConfirmationSheetState, showFeedbackDisabledSheet)
    }

    // Keyed on currentValue, the effect restarts after each change of the confirmation sheet's
    // state, cancelling any run still in progress.
    LaunchedEffect(disableConfirmationSheetState.currentValue) {
        ExpandPartialSheetAction(disableConfirmationSheetState, showFeedbackDisabledSheet)()
    }

    // Same restart rule, watching the feedback sheet instead.
    LaunchedEffect(feedbackDisabledSheetState.currentValue) {
        HideSheetIfExpandedAction(feedbackDisabledSheetState, showFeedbackDisabledSheet)()
    }

    Box(Modifier
        .fillMaxSize()
        .padding(navBarPadding)) {
        // Removing the overlay also removes its tap handler, since pointerInput is attached to
        // this Box.
        if (showOverlay.value) {
            Box(Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = .3f))
                .pointerInput(Unit) {
                    // Keyed on Unit, one handler survives recompositions; it still sees current
                    // values because it holds the remembered state objects, not their values.
                    with(SheetTapToggleCoroutine(showFeedbackDisabledSheet, feedbackDisabledSheetScope, feedbackDisabledSheetState, onDismiss, showOverlay, confirmationSheetScope, disableConfirmationSheetState, forwardDismiss, onCancel)) { toggleOnTap() }
                })
        }

        // A false showFeedbackDisabledSheet shows the confirmation sheet. A true one shows the feedback
        // sheet.
        if (!showFeedbackDisabledSheet.value) DisableFeedbackConfirmationSheet(
            disableConfirmationSheetState,
            { swapSheets(confirmationSheetScope, disableConfirmationSheetState, feedbackDisabledSheetState, disableSdk, forwardDismiss, showFeedbackDisabledSheet, confirmationSheetShown) },
            { invokeIfTrue(onDismiss, forwardDismiss) },
            { hideSheetThenCancel(confirmationSheetScope, disableConfirmationSheetState, forwardDismiss, onCancel) }) else FeedbackDisabledSheet(feedbackDisabledSheetState, { hideSheet(feedbackDisabledSheetScope, feedbackDisabledSheetState, showOverlay, onDismiss) }, onDismiss)
    }
}

/**
 * The completion handler cancels the scope whether the swap finished or was cancelled, so a later
 * swap or cancel on this scope does not run.
 */
private fun launchSheetSwap(scope: CoroutineScope, disableConfirmationSheetState: SheetState, feedbackDisabledSheetState: SheetState, disableSdk: () -> Unit, forwardDismiss: MutableState<Boolean>, showFeedbackDisabledSheet: MutableState<Boolean>, confirmationSheetShown: MutableState<Boolean>) {
    scope.launch { SheetSwapAction(disableConfirmationSheetState, feedbackDisabledSheetState, disableSdk, forwardDismiss, showFeedbackDisabledSheet, confirmationSheetShown)() }.invokeOnCompletion { scope.cancel() }
}

private fun swapSheets(scope: CoroutineScope, disableConfirmationSheetState: SheetState, feedbackDisabledSheetState: SheetState, disableSdk: () -> Unit, forwardDismiss: MutableState<Boolean>, showFeedbackDisabledSheet: MutableState<Boolean>, confirmationSheetShown: MutableState<Boolean>) = launchSheetSwap(scope, disableConfirmationSheetState, feedbackDisabledSheetState, disableSdk, forwardDismiss, showFeedbackDisabledSheet, confirmationSheetShown)

/**
 * onCancel runs in the completion handler, so it fires even when the hide is cancelled, and before
 * the scope is cancelled.
 */
internal fun hideSheetThenCancel(scope: CoroutineScope, disableConfirmationSheetState: SheetState, forwardDismiss: MutableState<Boolean>, onCancel: () -> Unit) {
    scope.launch { HideSheetAction(disableConfirmationSheetState, forwardDismiss).run() }.invokeOnCompletion { onCancel(); scope.cancel() }
}

/**
 * Calls onDismiss only while the flag is true. Otherwise it does nothing.
 */
private fun invokeIfTrue(onDismiss: () -> Unit, forwardDismiss: MutableState<Boolean>) = if (forwardDismiss.value) onDismiss() else Unit

/**
 * At its one call site onHidden is the caller's onDismiss.
 */
internal fun hideSheet(scope: CoroutineScope, feedbackDisabledSheetState: SheetState, showOverlay: MutableState<Boolean>, onHidden: () -> Unit) {
    // Shares the info sheet's scope, which is cancelled after this hide. A second tap cannot start
    // another one.
    scope.launch { HideSheetThenNotifyAction(feedbackDisabledSheetState, onHidden, showOverlay)() }.invokeOnCompletion { scope.cancel() }
}
