package ai.pelvabex.flightrecorder

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource

/**
 * A reusable error bottom sheet.
 *
 * Features:
 * - Error icon with customizable color
 * - Error title and message with customizable content
 * - Optional error code
 *
 * @param sheetState The state of the bottom sheet
 * @param title The primary error message
 * @param message The secondary error message
 * @param errorCode Optional error code to display
 * @param icon The icon to display (default: Icons.Default.Warning)
 * @param iconTint The color tint for the icon
 * @param showDragHandle Whether to show the drag handle (default: true)
 * @param onDismiss Callback to handle sheet dismissal
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PulseErrorSheet(
    sheetState: SheetState,
    title: String = stringResource(R.string.pelvabex_flightrecorder_unexpected_error),
    message: String = stringResource(R.string.pelvabex_flightrecorder_unexpected_error_description),
    errorCode: String? = null,
    icon: ImageVector = Icons.Default.Warning,
    iconTint: Color = ColorPalette.orangeRed,
    showDragHandle: Boolean = true,
    onDismiss: () -> Unit = {},
) {
    // The same onDismiss goes to the sheet and to its content, so a swipe or outside tap and a
    // dismiss action inside the content both reach the caller through one callback.
    pulseBottomSheet(
        sheetState = sheetState,
        showDragHandle = showDragHandle,
        onDismiss = onDismiss
    ) {
        // Title and message default to string resources resolved during composition, so the
        // default text follows the current locale; errorCode stays null unless the caller passes
        // one.
        PulseErrorSheetContent(
            icon = icon,
            title = title,
            iconTint = iconTint,
            errorCode = errorCode,
            message = message,
            onDismiss = onDismiss
        ).Content(it)
    }
}
