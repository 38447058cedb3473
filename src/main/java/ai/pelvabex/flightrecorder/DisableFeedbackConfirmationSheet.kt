/*
 * Asks the user to confirm disabling feedback in a warning sheet. The destructive primary action
 * is tinted in the theme's error colour, the secondary action goes back, and every callback passes
 * straight to PulseConfirmationSheet.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Opt-in is required because SheetState is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DisableFeedbackConfirmationSheet(
    sheetState: SheetState,
    onPrimaryButtonClick: () -> Unit,
    onDismissRequest: () -> Unit = ::noOp,
    onSecondaryButtonClick: () -> Unit
) {
    PulseConfirmationSheet(
        sheetState = sheetState,
        onDismiss = onDismissRequest,
        title = stringResource(id = R.string.pelvabex_flightrecorder_disable_feedback),
        description = stringResource(id = R.string.pelvabex_flightrecorder_disable_feedback_content),
        primaryButtonText = stringResource(id = R.string.pelvabex_flightrecorder_delete_drafts_disable),
        primaryButtonColor = MaterialTheme.colorScheme.error,
        icon = Icons.Default.Warning,
        iconColor = MaterialTheme.colorScheme.error,
        onPrimaryButtonClick = onPrimaryButtonClick,
        secondaryButtonText = stringResource(id = R.string.pelvabex_flightrecorder_go_back),
        onSecondaryButtonClick = onSecondaryButtonClick,
    )
}

/**
 * Default for onDismissRequest, so the sheet's dismiss request runs nothing unless the caller
 * supplies a handler.
 */
private fun noOp() {

}
