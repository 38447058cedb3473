package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

/**
 * A non-null content replaces the text label entirely. customColor is applied only when
 * useCustomColor is true, otherwise teal is used.
 */
class PulseButtonContent(
    val label: String,
    val content: (@Composable () -> Unit)? = null,
    val useCustomColor: Boolean = false,
    val customColor: Long = 0L
) {

    /**
     * Until the styling flow emits, default Styling() decides the text transform.
     */
    @Composable
    operator fun invoke(): @Composable RowScope.() -> Unit = {
        val context = LocalContext.current
        val styling = StylingRepository.getInstance(context).styling
            .collectAsState(initial = Styling()).value
        val transformedText = when (styling.buttonTextTransform) {
            // Only the first character changes, so "save draft" becomes "Save draft" and the rest
            // keeps its case.
            TextTransform.CAPITALIZED -> {
                label.replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                }
            }

            TextTransform.UPPERCASE -> label.uppercase()
            TextTransform.LOWERCASE -> label.lowercase()
        }
        content?.invoke() ?: run {
            AppText(
                text = transformedText,
                style = TypographyStyle.BODY_MEDIUM_SEMI_BOLD,
                color = if (useCustomColor) {
                    customColor
                } else {
                    ThemeColors.teal
                }
            )
        }
    }
}
