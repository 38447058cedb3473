package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Content of a pulse card: a row with an image followed by a title and a subtitle.
 *
 * The image is displayed at full opacity when [enabled] is true and dimmed (α = 0.2) when false.
 *
 * @param enabled Controls the image opacity. `true` → fully opaque; `false` → 20% opacity.
 * @param drawableResId Selects the image shown at the start of the row.
 * @param title The bold text displayed on the first line, also used as the image description.
 * @param color Color applied to both [title] and [subtitle] text composables.
 * @param subtitle The body text displayed below the title.
 */
class PulseCard(
    private val enabled: Boolean,
    private val drawableResId: Int,
    private val title: String,
    private val color: Color,
    private val subtitle: String
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // Only the image is dimmed when disabled; the title and subtitle keep full opacity.
            PulseImage(
                modifier = Modifier.padding(end = 12.dp)
                    .alpha(if (enabled) 1f else 0.2f),
                drawableResId = drawableResId,
                contentDescription = title
            )
            // Top alignment keeps the title level with the image's top edge when the subtitle
            // wraps.
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                AppText(
                    text = title,
                    color = color,
                    style = TypographyStyle.BODY_LARGE_BOLD,
                )
                // Both texts share the same color value, so changing it recolors title and
                // subtitle together.
                AppText(
                    text = subtitle,
                    color = color,
                    style = TypographyStyle.BODY_MEDIUM,
                )
            }
        }
    }
}
