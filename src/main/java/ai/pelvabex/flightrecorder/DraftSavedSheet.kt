/*
 * Shows the confirmation sheet telling the user a draft was saved, with a localized title, body
 * and button text, and a check-circle icon in the theme's tertiary color.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Forwards the primary-button click to the callback passed to DraftSavedSheet and does no other
 * work.
 */
private fun invokeAction(onPrimaryButtonClick: () -> Unit) {
    onPrimaryButtonClick.invoke()
}

@Composable
internal fun DraftSavedSheet(
    sheetState: SheetState,
    onPrimaryButtonClick: () -> Unit,
) {
    PulseConfirmationSheet(
        sheetState = sheetState,
        title = stringResource(id = R.string.pelvabex_flightrecorder_submission_draft_saved),
        description = stringResource(
            id = R.string.pelvabex_flightrecorder_saved_draft_content,
        ),
        primaryButtonText = stringResource(
            id = R.string.pelvabex_flightrecorder_okay,
        ),
        onPrimaryButtonClick = { invokeAction(onPrimaryButtonClick) },
        icon = Icons.Filled.CheckCircle,
        iconColor = MaterialTheme.colorScheme.tertiary,
    )
}
