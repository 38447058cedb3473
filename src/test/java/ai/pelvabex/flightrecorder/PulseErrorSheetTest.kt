/*
 * Shows PulseErrorSheet with error code UP-42 inside FlightRecorderTheme. It checks that the
 * sheet's title, description, code line and dismiss button are all rendered.
 */
package ai.pelvabex.flightrecorder

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PulseErrorSheetTest {
    @Test
    fun unexpectedErrorSheetShowsItsTitleMessageAndErrorCode() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            FlightRecorderTheme {
                // Shown as the SDK's sheets are: by their caller.
                val sheetState = rememberModalBottomSheetState()
                LaunchedEffect(sheetState) { sheetState.show() }
                PulseErrorSheet(sheetState = sheetState, errorCode = "UP-42")
            }
        }
        // 500 ms of main-looper time lets the LaunchedEffect call show() and the sheet compose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The sheet's texts are read from the latest dialog's decor view, because the sheet is
        // shown in a dialog window rather than in the activity's own view.
        val shown = windowTexts(ShadowDialog.getLatestDialog().window!!.decorView)
        val expected = listOf(
            activity.getString(R.string.pelvabex_flightrecorder_unexpected_error),
            activity.getString(R.string.pelvabex_flightrecorder_unexpected_error_description),
            activity.getString(R.string.pelvabex_flightrecorder_error_code) + ": UP-42",
            activity.getString(R.string.pelvabex_flightrecorder_dismiss)
        )
        // containsAll ignores order and extra texts; the shown list serves as the failure message.
        assertTrue("$shown", shown.containsAll(expected))
    }
}
