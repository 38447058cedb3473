package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Bottom sheet that shows an optional icon, a title, a description and a primary button, with an
 * optional secondary button. The icon comes from either vector or drawableResId.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun PulseConfirmationSheet(
    sheetState: SheetState,
    title: String,
    description: String,
    primaryButtonTitle: String,
    vector: ImageVector? = null,
    iconTint: Color = MaterialTheme.colorScheme.primary,
    drawableResId: Int? = null,
    onPrimaryButtonClick: () -> Unit,
    secondaryButtonTitle: String? = null,
    onSecondaryButtonClick: (() -> Unit)? = null,
    scrollableContent: Boolean = true,
    enabledColor: Color = MaterialTheme.colorScheme.primary,
    disabledColorText: Color = MaterialTheme.colorScheme.white,
    onDismiss: () -> Unit = {}
) {
    // The same scrollableContent flag goes both to the sheet wrapper and to the content, so the
    // two agree on whether the body scrolls.
    pulseBottomSheet(
        sheetState = sheetState,
        scrollableContent = scrollableContent,
        onDismiss = onDismiss
    ) {
        // disabledColorText is passed on as disabledColor. The secondary button's title and
        // handler are forwarded as given, including when they are null.
        ConfirmationSheetContent(
            scrollable = scrollableContent,
            imageVector = vector,
            confirmationSheetTitle = title,
            imageColor = iconTint,
            drawableResId = drawableResId,
            confirmationSheetDescription = description,
            onPrimaryButtonClick = onPrimaryButtonClick,
            enabledColor = enabledColor,
            disabledColor = disabledColorText,
            primaryButtonTitle = primaryButtonTitle,
            secondaryButtonTitle = secondaryButtonTitle,
            onSecondaryButtonClick = onSecondaryButtonClick
        )
    }
}
