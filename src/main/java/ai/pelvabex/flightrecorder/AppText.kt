/*
 * Maps the SDK's text styles onto the current Material theme's typography and draws text with
 * them. TypographyStyle.textStyle reads MaterialTheme.typography during composition, so a style
 * follows whatever theme wraps the caller. AppText and ReportTextLabel both resolve their style
 * through it and hand the result to Material's Text.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * The text styles of the SDK, each one a style of the theme's typography with a font weight.
 */
enum class TypographyStyle {
    BODY_SMALL,
    BODY_SMALL_SEMI_BOLD,
    BODY_MEDIUM,
    BODY_MEDIUM_SEMI_BOLD,
    BODY_LARGE,
    BODY_LARGE_SEMI_BOLD,
    BODY_LARGE_BOLD,
    HEADLINE_MEDIUM_BOLD,
    HEADLINE_LARGE_BOLD;

    @Composable
    fun textStyle(): TextStyle {
        val typography = MaterialTheme.typography
        // Plain styles return the theme's own style unchanged. The weighted ones copy it and
        // override only the font weight, so size, line height and the rest stay as the theme sets
        // them.
        return when (this) {
            BODY_SMALL -> typography.bodySmall
            BODY_SMALL_SEMI_BOLD -> typography.bodySmall.copy(fontWeight = FontWeight.SemiBold)
            BODY_MEDIUM -> typography.bodyMedium
            BODY_MEDIUM_SEMI_BOLD -> typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold)
            BODY_LARGE -> typography.bodyLarge
            BODY_LARGE_SEMI_BOLD -> typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold)
            BODY_LARGE_BOLD -> typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
            HEADLINE_MEDIUM_BOLD -> typography.headlineMedium.copy(fontWeight = FontWeight.Bold)
            HEADLINE_LARGE_BOLD -> typography.headlineLarge.copy(fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun AppText(
    text: String?,
    modifier: Modifier = Modifier,
    style: TypographyStyle = TypographyStyle.BODY_MEDIUM,
    color: Color = MaterialTheme.colorScheme.onBackground,
    textAlign: TextAlign? = null
) {
    // A null text draws an empty Text instead of failing.
    Text(
        text = text.orEmpty(),
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = style.textStyle()
    )
}

/**
 * Unlike AppText, this label caps its line count: text beyond maxLines is cut with an ellipsis,
 * and the default Int.MAX_VALUE leaves it uncapped. A null modifier falls back to the empty
 * Modifier.
 */
@Composable
fun ReportTextLabel(
    modifier: Modifier?,
    text: String,
    typography: TypographyStyle = TypographyStyle.BODY_MEDIUM,
    textColor: Color = MaterialTheme.colorScheme.onBackground,
    maxLines: Int = Int.MAX_VALUE
) {
    Text(
        text = text,
        modifier = modifier ?: Modifier,
        color = textColor,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = typography.textStyle()
    )
}
