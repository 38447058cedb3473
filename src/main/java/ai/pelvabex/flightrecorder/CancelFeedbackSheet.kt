/*
 * Shows a cancel-feedback confirmation sheet with a second, draft-saved sheet that it can open.
 * Continue only hides the confirmation. Cancel hides it first, then either runs the exit callback
 * at once when draftSavedShown is true, or expands the draft-saved sheet and calls
 * updateSavedDraft. All sheet changes run in a coroutine scope tied to this composition, because
 * hide and expand suspend.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun CancelFeedbackSheet(sheetState: SheetState, onSecondaryButtonClick: () -> Unit, draftSavedShown: Boolean, updateSavedDraft: () -> Unit) { val coroutineScope = rememberCoroutineScope()
    // This composable creates and owns the draft-saved sheet's state, so only hideThenInvoke and
    // DraftSavedSheet act on it.
    val draftSavedSheetState = rememberModalBottomSheetState()
    val title = stringResource(R.string.pelvabex_flightrecorder_cancel_feedback)
    val description = stringResource(R.string.pelvabex_flightrecorder_access_feedback_content)
    val continueText = stringResource(R.string.pelvabex_flightrecorder_continue_feedback)
    val warning = Icons.Default.Warning
    val iconColor = ThemeColors.orangeRed
    // Continue leaves the submission in progress and only dismisses the confirmation.
    val onContinue = { hideSheet(coroutineScope, sheetState) }
    val cancelText = stringResource(R.string.pelvabex_flightrecorder_cancel_submission)
    val onCancelSubmission = { hideThenInvoke(coroutineScope, sheetState, draftSavedShown, onSecondaryButtonClick, draftSavedSheetState, updateSavedDraft) }
    PulseConfirmationSheet(sheetState, title, description, continueText, warning, iconColor, onPrimaryButtonClick = onContinue, secondaryButtonText = cancelText, onSecondaryButtonClick = onCancelSubmission)
    val onDraftSavedOkay = { invokeCallback(onSecondaryButtonClick) }
    // Dismissing the draft-saved sheet runs the same exit callback as the draftSavedShown path.
    DraftSavedSheet(draftSavedSheetState, onDraftSavedOkay) }
private fun invokeCallback(f: () -> Unit) = f()
/**
 * The hide call suspends until the sheet is hidden, so the exit callback or the second sheet
 * follows only after the first sheet has closed.
 */
fun hideThenInvoke(scope: CoroutineScope, sheetState: SheetState, draftSavedShown: Boolean, onHidden: () -> Unit, draftSavedSheetState: SheetState, onExpanded: () -> Unit) { scope.launch { sheetState.hide()
        if (draftSavedShown) onHidden()
        else { draftSavedSheetState.expand()
            // The draft update runs only after the expand call returns.
            onExpanded() } } }
/**
 * The hide runs in a launched coroutine, so the click handler returns without waiting.
 */
fun hideSheet(scope: CoroutineScope, sheetState: SheetState) { scope.launch(block = HideSheetAction(sheetState)) }
