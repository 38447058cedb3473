/*
 * Draws an action button with an icon beside a title and a description, and dims the icon when the
 * button is disabled. The title also serves as the icon's content description, and the click
 * handler is passed unchanged to ActionButton.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun PulseCard(
    onClick: () -> Unit,
    icon: Int,
    title: String,
    enabled: Boolean = true,
    description: String,
    color: Color = MaterialTheme.colorScheme.background
) {
    // Only the icon dims when disabled, to 20% alpha, because the first parameter of Color.copy is
    // alpha; the title and description keep their colours.
    val iconColor = if (enabled) {
        MaterialTheme.colorScheme.onBackground
    } else {
        MaterialTheme.colorScheme.onBackground.copy(0.2f)
    }

    // ActionButton gets the enabled flag, the caller's color and the theme background as the
    // disabled container colour.
    ActionButton(
        onClick = onClick,
        label = {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxHeight()) {
                // The icon is a drawable resource id loaded through painterResource and drawn at
                // 24dp with 12dp of padding on each side.
                Icon(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .size(24.dp),
                    painter = painterResource(id = icon),
                    contentDescription = title,
                    tint = iconColor
                )
                // The padding order is start, top, end, bottom, so there is no start gap next to
                // the icon's own padding and 24dp at the end.
                Column(
                    modifier = Modifier
                        .padding(0.dp, 12.dp, 24.dp, 12.dp)
                        .fillMaxWidth(1f),
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = title,
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    // The description uses onBackground at 80% alpha, which makes it lighter than
                    // the title.
                    Text(
                        text = description,
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        modifier = Modifier.padding(vertical = 4.dp),
        enabled = enabled,
        backgroundColor = color,
        disabledContainerColor = MaterialTheme.colorScheme.background
    )
}
