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

val LightColors = lightColorScheme()
val DarkColors = darkColorScheme()

@Composable
internal fun FlightRecorderTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {

    val loc = LocalContext.current
    // Until the stored settings emit, a default Usr stands in, so the first frame uses the
    // built-in fallbacks below.
    val collectAsState =
        SettingHelper.getInstance(loc).cachedUsr.collectAsState(initial = Usr())
    val it = collectAsState.value
    val theme = if (darkTheme) DarkColors else LightColors
    // Colors configured by the user override the built-in defaults
    val primary =
        it.primary?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: ThemeColors.blue
    // This value feeds onSecondary, not secondary; secondary itself reuses the primary color.
    val secondary =
        it.onPrimary?.let { hex -> Color(android.graphics.Color.parseColor(hex)) }
            ?: theme.onSecondary
    val tertiary =
        it.tertiary?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: ThemeColors.green
    val background =
        it.background?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: darkTheme.let {
            if (darkTheme) {
                ThemeColors.black
            } else {
                ThemeColors.white
            }
        }
    val onBackground = it.onBackground?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: darkTheme.let {
        if (darkTheme) {
            ThemeColors.white
        } else {
            ThemeColors.black
        }
    }
    val error = it.error?.let { hex -> Color(android.graphics.Color.parseColor(hex)) } ?: ThemeColors.red

    // Only the listed slots take user colors; every other slot comes from the Material light or
    // dark scheme, except outline, which is always lightPink.
    val em = ColorScheme(
        primary = primary,
        onPrimary = theme.onPrimary,
        primaryContainer = theme.primaryContainer,
        onPrimaryContainer = theme.onPrimaryContainer,
        inversePrimary = theme.inversePrimary,
        secondary = primary,
        onSecondary = secondary,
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
    // A typography override, when set, replaces the default whole rather than merging with it.
    val typography =
        FlightRecorderTypography.typographyOverride ?: FlightRecorderTypography.defaultTypography
    MaterialTheme(
        colorScheme = em,
        shapes = AppShapes.appShapes,
        typography = typography,
        content = content
    )
}
