/*
 * Holds the library's Material 3 typography: two bundled font families, each with normal, semibold
 * and bold files, feed a default set of body and headline styles, beside a nullable override.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object FlightRecorderTypography {
    /**
     * Each weight maps to its own font file; a style's weight picks the file, so SemiBold and Bold
     * load only when asked for.
     */
    private val montserrat = FontFamily(
        Font(R.font.pelvabex_flightrecorder_montserrat_regular, FontWeight.Normal),
        Font(R.font.pelvabex_flightrecorder_montserrat_semibold, FontWeight.SemiBold),
        Font(R.font.pelvabex_flightrecorder_montserrat_bold, FontWeight.Bold)
    )
    /**
     * Body styles use this family at 12, 14 and 16 sp, and headlines use montserrat at 20 and 32
     * sp; unset Typography slots keep Material defaults.
     */
    private val workSans = FontFamily(
        Font(R.font.pelvabex_flightrecorder_worksans_regular, FontWeight.Normal),
        Font(R.font.pelvabex_flightrecorder_worksans_semibold, FontWeight.SemiBold),
        Font(R.font.pelvabex_flightrecorder_worksans_bold, FontWeight.Bold)
    )

    // set of Material typography styles to start with
    val defaultTypography = Typography(
        bodySmall = TextStyle(
            fontFamily = workSans,
            fontWeight = FontWeight.Normal,
            fontSize = 12.sp
        ),
        bodyMedium = TextStyle(
            fontFamily = workSans,
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp
        ),
        bodyLarge = TextStyle(
            fontFamily = workSans,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp
        ),
        headlineMedium = TextStyle(
            fontFamily = montserrat,
            fontWeight = FontWeight.Normal,
            fontSize = 20.sp
        ),
        headlineLarge = TextStyle(
            fontFamily = montserrat,
            fontWeight = FontWeight.Normal,
            fontSize = 32.sp
        )
    )

    /**
     * Starts null; as a var on a singleton object, one assignment holds process-wide.
     */
    var typographyOverride: Typography? = null
}
