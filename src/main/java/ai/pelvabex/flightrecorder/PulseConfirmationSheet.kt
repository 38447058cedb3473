package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Bottom sheet that shows an optional icon, a title, a description and a primary button, with an
 * optional secondary button. The icon comes from either icon or drawableResId.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun PulseConfirmationSheet(
    sheetState: SheetState,
    title: String,
    description: String,
    primaryButtonText: String,
    icon: ImageVector? = null,
    iconColor: Color = MaterialTheme.colorScheme.primary,
    drawableResId: Int? = null,
    onPrimaryButtonClick: () -> Unit,
    secondaryButtonText: String? = null,
    onSecondaryButtonClick: (() -> Unit)? = null,
    scrollableContent: Boolean = true,
    primaryButtonColor: Color = MaterialTheme.colorScheme.primary,
    primaryButtonTextColor: Color = MaterialTheme.colorScheme.white,
    onDismiss: () -> Unit = {}
) {
    // scrollableContent decides whether the content's body scrolls.
    pulseBottomSheet(
        sheetState = sheetState,
        onDismiss = onDismiss
    ) {
        // The button colours, and the secondary button's title and
        // handler are forwarded as given, including when they are null.
        ConfirmationSheetContent(
            scrollable = scrollableContent,
            imageVector = icon,
            confirmationSheetTitle = title,
            imageColor = iconColor,
            drawableResId = drawableResId,
            confirmationSheetDescription = description,
            onPrimaryButtonClick = onPrimaryButtonClick,
            primaryButtonColor = primaryButtonColor,
            primaryButtonTextColor = primaryButtonTextColor,
            primaryButtonTitle = primaryButtonText,
            secondaryButtonTitle = secondaryButtonText,
            onSecondaryButtonClick = onSecondaryButtonClick
        )(it)
    }
}
