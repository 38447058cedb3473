/*
 * Builds the app's Material 3 theme from a Styling that is collected from StylingRepository as
 * Compose state, so the theme recomposes whenever the stored styling emits. Each user-set hex
 * colour overrides one colour slot, and an unset one falls back to ThemeColors or to the light or
 * dark base scheme. Every other slot is copied from that base scheme, typography uses its override
 * when one is set, and shapes come from AppShapes.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/**
 * Base schemes with Material defaults that supply the slots Styling does not cover.
 */
val LightColors = lightColorScheme()
val DarkColors = darkColorScheme()

@Composable
internal fun FlightRecorderTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    val context = LocalContext.current
    // Until the stored styling emits, a default Styling stands in, so the first frame uses the
    // built-in fallbacks below.
    val stylingState =
        StylingRepository.getInstance(context).styling.collectAsState(initial = Styling())
    val styling = stylingState.value
    // darkTheme defaults to the system setting and selects which base scheme fills the remaining
    // slots.
    val theme = if (darkTheme) DarkColors else LightColors
    // Colors configured by the user override the built-in defaults
    val primary =
        styling.accentColour?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: ThemeColors.blue
    // Text on primary-coloured buttons; secondary itself reuses the primary color.
    val onPrimary =
        styling.secondaryTextColour?.let { hex -> Color(android.graphics.Color.parseColor(hex)) }
            ?: theme.onPrimary
    val tertiary =
        styling.successColour?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: ThemeColors.green
    // The fallback background follows the mode, black when dark and white when light, and
    // onBackground below uses the opposite so default text contrasts with it.
    val background =
        styling.backgroundColour?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: darkTheme.let {
            if (darkTheme) {
                ThemeColors.black
            } else {
                ThemeColors.white
            }
        }
    val onBackground = styling.primaryTextColour?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: darkTheme.let {
        if (darkTheme) {
            ThemeColors.white
        } else {
            ThemeColors.black
        }
    }
    val error = styling.errorColour?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: ThemeColors.red

    // surfaceTint takes the base scheme's primary rather than the user's accent, so tinted
    // surfaces do not follow accentColour.
    val colorScheme = ColorScheme(
        primary = primary,
        onPrimary = onPrimary,
        primaryContainer = theme.primaryContainer,
        onPrimaryContainer = theme.onPrimaryContainer,
        inversePrimary = theme.inversePrimary,
        secondary = primary,
        onSecondary = theme.onSecondary,
        secondaryContainer = theme.secondaryContainer,
        onSecondaryContainer = theme.onSecondaryContainer,
        tertiary = tertiary,
        onTertiary = theme.onTertiary,
        tertiaryContainer = theme.tertiaryContainer,
        onTertiaryContainer = theme.onTertiaryContainer,
        background = background,
        onBackground = onBackground,
        surface = theme.surface,
        onSurface = theme.onSurface,
        surfaceVariant = theme.surfaceVariant,
        onSurfaceVariant = theme.onSurfaceVariant,
        surfaceTint = theme.primary,
        inverseSurface = theme.inverseSurface,
        inverseOnSurface = theme.inverseOnSurface,
        error = error,
        onError = theme.onError,
        errorContainer = theme.errorContainer,
        onErrorContainer = theme.onErrorContainer,
        outline = ThemeColors.lightPink,
        outlineVariant = theme.outlineVariant,
        scrim = theme.scrim,
    )
    // A non-null typographyOverride replaces the default typography entirely.
    val typography =
        FlightRecorderTypography.typographyOverride ?: FlightRecorderTypography.defaultTypography
    MaterialTheme(
        colorScheme = colorScheme,
        shapes = AppShapes.appShapes,
        typography = typography,
        content = content
    )
}
