/*
 * Draws a full-width action button whose height fits its content, with fixed 16dp horizontal and
 * 12dp vertical padding. The button's container colours come from buttonColors. Its inside is
 * drawn by PulseButtonContent, which gets the text string, the optional label composable, the
 * enabled flag and the content colour.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * The defaults give the theme's primary container, ColorPalette.cream when disabled, an 8dp
 * rounded shape, no border and an empty text.
 */
@Composable
fun ActionButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(8.dp),
    border: BorderStroke? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.primary,
    disabledContainerColor: Color = ColorPalette.cream,
    contentColor: Color = MaterialTheme.colorScheme.onPrimary,
    text: String = "",
    label: (@Composable (() -> Unit))? = null
) {
    Button(
        onClick = onClick,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = backgroundColor,
            disabledContainerColor = disabledContainerColor,
        ),
        border = border,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // contentColor and enabled go to the content instead of buttonColors, so the label's
        // disabled styling is set there.
        PulseButtonContent(
            label = text,
            innerContent = label,
            enabled = enabled,
            labelColor = contentColor
        )().invoke(this)
    }
}
