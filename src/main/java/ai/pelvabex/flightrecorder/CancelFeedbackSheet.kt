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
fun CancelFeedbackSheet(sheetState: SheetState, onSecondaryButtonClick: () -> Unit, hideFirst: Boolean, updateSavedDraft: () -> Unit) { val coroutineScope = rememberCoroutineScope()
    val state = rememberModalBottomSheetState()
    val s = stringResource(R.string.pelvabex_flightrecorder_cancel_feedback)
    val s1 = stringResource(R.string.pelvabex_flightrecorder_access_feedback_content)
    val s2 = stringResource(R.string.pelvabex_flightrecorder_continue_feedback)
    val warning = Icons.Default.Warning
    val g = ThemeColors.orangeRed
    val function = { hideSheet(coroutineScope, sheetState) }
    val s3 = stringResource(R.string.pelvabex_flightrecorder_cancel_submission)
    // Cancelling hides the confirmation sheet, then either leaves straight away or first shows the
    // draft-saved sheet.
    val function1 = { hideThenInvoke(coroutineScope, sheetState, hideFirst, onSecondaryButtonClick, state, updateSavedDraft) }
    PulseConfirmationSheet(sheetState, s, s1, s2, warning, g, onPrimaryButtonClick = function, secondaryButtonText = s3, onSecondaryButtonClick = function1)
    val function2 = { invokeCallback(onSecondaryButtonClick) }
    // Dismissing the draft-saved sheet runs the same exit callback as the hideFirst path.
    DraftSavedSheet(state, function2) }
private fun invokeCallback(f: () -> Unit) = f()
/**
 * hide() suspends until the hide animation ends, so neither branch runs while the sheet is still
 * visible.
 */
fun hideThenInvoke(scope: CoroutineScope, sheetState: SheetState, hideFirst: Boolean, onHidden: () -> Unit, expandSheetState: SheetState, onExpanded: () -> Unit) { scope.launch { sheetState.hide()
        if (hideFirst) onHidden()
        else { expandSheetState.expand()
            onExpanded() } } }
fun hideSheet(scope: CoroutineScope, sheetState: SheetState) { scope.launch(block = HideSheetAction(sheetState)) }
