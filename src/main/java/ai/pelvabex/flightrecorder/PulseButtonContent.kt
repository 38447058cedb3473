/*
 * Builds the inner row content of a button: either a label reshaped by the shared styling's text
 * transform, or caller-supplied content in its place.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

/**
 * A non-null innerContent replaces the text label entirely. labelColor is applied only when
 * enabled is true, otherwise teal is used.
 */
class PulseButtonContent(
    val label: String,
    val innerContent: (@Composable () -> Unit)? = null,
    val enabled: Boolean = false,
    val labelColor: Color = Color.Unspecified
) {

    /**
     * Styling is collected from the repository's flow, starting from a default Styling until the
     * first value arrives, so the label recomposes whenever the transform changes.
     */
    @Composable
    operator fun invoke(): @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        val styling = StylingRepository.getInstance(context).styling
            .collectAsState(initial = Styling()).value
        val transformedText = when (styling.buttonTextTransform) {
            TextTransform.CAPITALIZED -> {
                // Only the first character changes: "hello world" becomes "Hello world", while a
                // first character that is already capital or not a letter is kept.
                label.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            }

            TextTransform.UPPERCASE -> label.uppercase()
            TextTransform.LOWERCASE -> label.lowercase()
        }
        innerContent?.invoke() ?: run {
            AppText(
                text = transformedText,
                style = TypographyStyle.BODY_MEDIUM_SEMI_BOLD,
                color = if (enabled) {
                    labelColor
                } else {
                    ThemeColors.teal
                }
            )
        }
    }
}
