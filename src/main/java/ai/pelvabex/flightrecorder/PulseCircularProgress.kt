package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

/**
 * Styled determinate circular progress indicator with the percentage shown in its center.
 *
 * @param percent The progress value indicator percentage to render; the label is capped at 100
 */
@Composable
fun PulseCircularProgress(percent: Int = 0) {
  // Center alignment stacks the label over the ring's middle; the indicator is drawn after, so on
  // top.
  Box(contentAlignment = Alignment.Center) {
    AppText(
      text = "${percent.coerceAtMost(100)}%",
      style = TypographyStyle.HEADLINE_LARGE_BOLD
    )
    CircularProgressIndicator(
      progress = percent / 100f,
      modifier = Modifier
          .height(154.dp)
          .width(154.dp),
      color = MaterialTheme.colorScheme.tertiary,
      strokeWidth = 16.dp,
      trackColor = ColorPalette.gray,
      strokeCap = StrokeCap.Round
    )
  }
}
