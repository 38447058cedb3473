/*
 * Builds the confirmation sheet for an upload status. FAILURE picks the unable-to-upload texts and
 * a yellow icon, while any other status picks the cancel or continue texts and an orange-red icon.
 * All values then go to PulseConfirmationSheet.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UploadingConfirmationSheet(
    sheetState: SheetState,
    type: UploadStatus,
    onPrimaryButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit
) {
    // Only FAILURE counts as failed; PROGRESS and every other status share one title, description,
    // primary label and icon color.
    val isUnableUpload = type == UploadStatus.FAILURE

    val title =
        stringResource(
            if (isUnableUpload) R.string.pelvabex_flightrecorder_unable_upload
            else R.string.pelvabex_flightrecorder_cancel_the_upload
        )
    val description =
        stringResource(
            if (isUnableUpload) R.string.pelvabex_flightrecorder_save_feedback_content
            else R.string.pelvabex_flightrecorder_upload_not_finished
        )
    val primaryButtonTitle =
        stringResource(
            if (isUnableUpload) R.string.pelvabex_flightrecorder_save_draft
            else R.string.pelvabex_flightrecorder_continue_upload
        )
    val icon = Icons.Filled.Warning
    val iconColor = if (isUnableUpload) ColorPalette.yellow else ColorPalette.orangeRed
    // This label depends on the exact status, so statuses other than FAILURE and PROGRESS get
    // null.
    val secondaryButtonTitle =
        when (type) {
            UploadStatus.FAILURE -> stringResource(R.string.pelvabex_flightrecorder_cancel_upload)
            UploadStatus.PROGRESS -> stringResource(R.string.pelvabex_flightrecorder_cancel_submission)
            else -> null
        }

    // Both click callbacks pass through unchanged, and PulseConfirmationSheet receives a null
    // secondary label as is.
    PulseConfirmationSheet(
        sheetState = sheetState,
        title = title,
        description = description,
        primaryButtonText = primaryButtonTitle,
        icon = icon,
        iconColor = iconColor,
        secondaryButtonText = secondaryButtonTitle,
        onPrimaryButtonClick = onPrimaryButtonClick,
        onSecondaryButtonClick = onSecondaryButtonClick
    )
}
