package ai.pelvabex.flightrecorder

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A text button of the feedback sheet: outlined in borderColor, or plain, on contentColor.
 */
@Composable
fun SubmitButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isOutlined: Boolean = true,
    borderColor: Color = MaterialTheme.colorScheme.primary,
    contentColor: Color = MaterialTheme.colorScheme.background,
    outlinedTextColor: Color = MaterialTheme.colorScheme.primary,
    text: String
) {
    ActionButton(
        onClick = onClick,
        modifier = modifier,
        border = if (isOutlined) BorderStroke(1.dp, borderColor) else null,
        backgroundColor = contentColor,
        contentColor = outlinedTextColor,
        text = text
    )
}
