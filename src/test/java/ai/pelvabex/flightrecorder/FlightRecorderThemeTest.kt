/*
 * Checks that FlightRecorderTheme maps the six colours held in the activity's styling store onto
 * Material colour slots. It also checks that the theme uses the typography set on
 * FlightRecorderTypography.typographyOverride. The styling is written before composition, and the
 * theme's content copies MaterialTheme's colour scheme and typography into local vars. The main
 * looper is then stepped until the stored accent shows up as primary.
 */
package ai.pelvabex.flightrecorder

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlightRecorderThemeTest {
    @Test
    fun themeTakesStoredStylingColoursIntoTheirSlotsAndThePassedTypography() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        runBlocking {
            activity.stylingStore.updateData {
                Styling(
                    backgroundColour = "#101010", primaryTextColour = "#202020", secondaryTextColour = "#303030",
                    successColour = "#404040", errorColour = "#505050", accentColour = "#606060"
                )
            }
        }
        val typography = Typography(bodyMedium = TextStyle(fontSize = 21.sp))
        // The theme reads this shared override; it is cleared before the asserts so that a failing
        // assert cannot leave it set for later tests.
        FlightRecorderTypography.typographyOverride = typography
        var scheme: ColorScheme? = null
        var usedTypography: Typography? = null
        activity.setContent {
            FlightRecorderTheme(darkTheme = false) {
                scheme = MaterialTheme.colorScheme
                usedTypography = MaterialTheme.typography
            }
        }
        // The stored styling is read on the IO dispatcher and arrives after the first frame.
        repeat(100) {
            // At most 100 rounds, each of 20 ms real sleep plus 20 ms of looper time, so about 2 s
            // of each in all; once primary holds the accent, the remaining rounds do nothing.
            if (scheme?.primary != Color(0xFF606060)) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
        }
        FlightRecorderTypography.typographyOverride = null
        with(scheme!!) {
            assertEquals(Color(0xFF606060), primary)
            assertEquals(Color(0xFF303030), onPrimary)
            assertEquals(Color(0xFF404040), tertiary)
            assertEquals(Color(0xFF101010), background)
            assertEquals(Color(0xFF202020), onBackground)
            assertEquals(Color(0xFF505050), error)
        }
        // The theme must pass on the same instance, not an equal copy: the override has to reach
        // MaterialTheme unchanged.
        assertSame(typography, usedTypography)
    }
}
