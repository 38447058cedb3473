/*
 * Shows a confirmation sheet telling the user that feedback is disabled, with an info icon in the
 * theme's purple and a single okay button.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FeedbackDisabledSheet(
    sheetState: SheetState,
    onPrimaryButtonClick: () -> Unit,
    onDismiss: () -> Unit = {},
) {
    // All text comes from string resources, so it follows the device locale. The button and
    // dismiss events are passed unchanged to the caller's callbacks.
    PulseConfirmationSheet(
        sheetState = sheetState,
        title = stringResource(R.string.pelvabex_flightrecorder_feedback_disabled),
        description = stringResource(R.string.pelvabex_flightrecorder_feedback_disabled_content),
        primaryButtonText = stringResource(R.string.pelvabex_flightrecorder_okay),
        icon = Icons.Outlined.Info,
        iconColor = ThemeColors.purple,
        onPrimaryButtonClick = onPrimaryButtonClick,
        onDismiss = onDismiss,
    )
}
