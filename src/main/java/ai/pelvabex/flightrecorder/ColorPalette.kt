/*
 * Holds the SDK's fixed palette as process-wide Compose colours; ThemeColors re-exports several of
 * them.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.ui.graphics.Color

object ColorPalette {

    var colorSeed = 0

    /**
     * Color(Long) reads each number as a 32-bit ARGB value packed into the low bits of the Long,
     * with alpha in the top byte.
     */
    val blue = Color(4283190518L)
    val red = Color(4294901842L)
    val black = Color.Black
    val white = Color.White
    val lightGray = Color(4291940817L)
    val yellow = Color(4294957379L)
    val orange = Color(4294937684L)
    val cream = Color(4294572543L)
    val paleGray = Color(4293848814L)
    val green = Color(4278246013L)
    val lightBlue = Color(4293783039L)
    val mediumGray = Color(4288782753L)
    val silver = Color(4290756543L)
    val darkGray = Color(4285953654L)
    val softGray = Color(4293651435L)
    val gray = Color(4292467161L)
    val purple = Color(4285415634L)
    val orangeRed = Color(4294919424L)
}
