/*
 * Fills PulseConfirmationSheet with localized title, description and button texts, the phone icon,
 * and the caller's three callbacks. onDismiss defaults to a no-op, so callers that omit it get no
 * dismiss action.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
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
    // stringResource is read during composition, so the texts follow the current locale and
    // configuration whenever the sheet recomposes.
    PulseConfirmationSheet(
        sheetState,
        title = stringResource(R.string.pelvabex_flightrecorder_enable_feedback),
        description = stringResource(R.string.pelvabex_flightrecorder_enable_feedback_content),
        primaryButtonText = stringResource(R.string.pelvabex_flightrecorder_enable),
        drawableResId = R.drawable.pelvabex_flightrecorder_phone_icon,
        onPrimaryButtonClick = onPrimaryButtonClick,
        secondaryButtonText = stringResource(R.string.pelvabex_flightrecorder_not_re_enable),
        onSecondaryButtonClick = onSecondaryButtonClick,
        onDismiss = onDismiss
    )
}
