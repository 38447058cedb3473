/*
 * Themed wrapper over ActionButton for the feedback sheet's text buttons; every colour defaults to
 * the theme's scheme.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A text button of the feedback sheet: outlined in borderColor, or plain, on backgroundColor.
 */
@Composable
fun SubmitButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isOutlined: Boolean = true,
    borderColor: Color = MaterialTheme.colorScheme.primary,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    textColor: Color = MaterialTheme.colorScheme.primary,
    text: String
) {
    // isOutlined only decides the 1 dp border. With it off, borderColor is ignored and the button
    // stands out only through backgroundColor and textColor.
    ActionButton(
        onClick = onClick,
        modifier = modifier,
        border = if (isOutlined) BorderStroke(1.dp, borderColor) else null,
        backgroundColor = backgroundColor,
        contentColor = textColor,
        text = text
    )
}
