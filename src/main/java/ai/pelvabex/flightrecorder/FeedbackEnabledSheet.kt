/*
 * Shows a confirmation sheet with a check-circle icon in the theme's tertiary colour. The title,
 * description and single button text come from string resources. The sheet state and both
 * callbacks pass through unchanged, so the caller decides visibility and what a click or dismissal
 * does.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun FeedbackEnabledSheet(
    sheetState: SheetState,
    onPrimaryButtonClick: () -> Unit,
    onDismiss: () -> Unit
) {
    PulseConfirmationSheet(
        sheetState = sheetState,
        title = stringResource(R.string.pelvabex_flightrecorder_feedback_enabled),
        description = stringResource(R.string.pelvabex_flightrecorder_feedback_enabled_content),
        primaryButtonText = stringResource(R.string.pelvabex_flightrecorder_okay),
        icon = Icons.Default.CheckCircle,
        iconColor = MaterialTheme.colorScheme.tertiary,
        onPrimaryButtonClick = onPrimaryButtonClick,
        onDismiss = onDismiss
    )
}
