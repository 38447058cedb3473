package ai.pelvabex.flightrecorder

import android.content.res.Configuration
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource

/**
 * A confirmation sheet that asks the user to re-enable Feedback.
 * It contains a primary button and a secondary button.
 */
@Composable
@Suppress("FunctionName")
internal fun EnableFeedbackConfirmationSheet(
    sheetState: SheetState,
    onPrimaryButtonClick: () -> Unit,
    onDismiss: () -> Unit = {},
    onSecondaryButtonClick: () -> Unit
) {
    // Read from the current configuration, so the sheet recomposes with the new layout when the
    // device rotates.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Dismissing the sheet calls onDismiss, which does nothing by default, so callers that must
    // react to a swipe-away have to pass their own handler.
    PulseConfirmationSheet(
        sheetState,
        title = stringResource(R.string.pelvabex_flightrecorder_enable_feedback),
        contentText = stringResource(R.string.pelvabex_flightrecorder_enable_feedback_content),
        primaryButtonText = stringResource(R.string.pelvabex_flightrecorder_enable),
        icon = R.drawable.pelvabex_flightrecorder_phone_icon,
        onPrimaryButtonClick = onPrimaryButtonClick,
        secondaryButtonText = stringResource(R.string.pelvabex_flightrecorder_not_re_enable),
        onSecondaryButtonClick = onSecondaryButtonClick,
        isLandscape = isLandscape,
        onDismiss = onDismiss
    )
}
