/*
 * Names the fallback colours of the theme, most of them re-exported from ColorPalette, and exposes
 * two of them as ColorScheme extensions.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The fallback colours of the theme and of the sheets.
 */
object ThemeColors {
    val black = ColorPalette.black
    val white = ColorPalette.white
    val blue = ColorPalette.blue
    val green = ColorPalette.green
    val red = ColorPalette.red
    val purple = ColorPalette.purple
    val orangeRed = ColorPalette.orangeRed
    val teal = Color(4278222976L)
    val lightPink = Color(4294951115L)
}

/**
 * These extensions ignore their receiver, so every ColorScheme returns the same fixed colour
 * whatever the theme.
 */
val ColorScheme.white: Color get() = ThemeColors.white

val ColorScheme.teal: Color get() = ThemeColors.teal
