package ai.pelvabex.flightrecorder

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Constructs information appearing in the dialog sheet
 */
class ConfirmationSheetContent(
    private val scrollable: Boolean,
    private val imageVector: ImageVector?,
    private val confirmationSheetTitle: String?,
    private val imageColor: Color,
    @DrawableRes
    private val drawableResId: Int?,
    private val confirmationSheetDescription: String?,
    private val onPrimaryButtonClick: () -> Unit,
    private val primaryButtonColor: Color,
    private val primaryButtonTextColor: Color,
    private val primaryButtonTitle: String,
    private val secondaryButtonTitle: String?,
    private val onSecondaryButtonClick: (() -> Unit)?
) {

    /**
     * Draws a [Column] composable containing all the content appearing in the dialog sheet
     */
    @Composable
    operator fun invoke(state: SheetState) {
        // Create the base container for the dialog sheet using a Column composable
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 36.dp, bottom = 44.dp)
                .verticalScroll(rememberScrollState(), enabled = scrollable),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Conditionally draw the ImageVector icon in the dialog sheet
            imageVector?.let { icon ->
                Icon(
                    modifier = Modifier.size(60.dp),
                    imageVector = icon,
                    contentDescription = confirmationSheetTitle,
                    tint = imageColor
                )
            }

            // Conditionally draw the DrawableRes icon in the dialog sheet
            drawableResId?.let { drawableResId ->
                PulseImage(
                    modifier = Modifier
                        .size(60.dp),
                    contentDescription = confirmationSheetTitle,
                    drawableResId = drawableResId
                )
            }

            // Content title
            AppText(
                modifier = Modifier.padding(top = 40.dp),
                text = confirmationSheetTitle,
                style = TypographyStyle.BODY_LARGE_SEMI_BOLD,
                textAlign = TextAlign.Center
            )
            // Content body text
            AppText(
                modifier = Modifier.padding(top = 8.dp, bottom = 64.dp),
                text = confirmationSheetDescription,
                textAlign = TextAlign.Center
            )
            // Action button
            ActionButton(
                onClick = onPrimaryButtonClick,
                backgroundColor = primaryButtonColor,
                contentColor = primaryButtonTextColor,
                text = primaryButtonTitle
            )
            // Conditionally add action button if certain properties exist
            if (secondaryButtonTitle != null && onSecondaryButtonClick != null) {
                // Alternative action button
                ActionButton(
                    modifier = Modifier.padding(top = 12.dp),
                    onClick = onSecondaryButtonClick,
                    backgroundColor = MaterialTheme.colorScheme.background,
                    contentColor = MaterialTheme.colorScheme.onBackground,
                    text = secondaryButtonTitle
                )
            }
        }
    }
}
