package ai.pelvabex.flightrecorder

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val shown = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        val expected = listOf(
            activity.getString(R.string.pelvabex_flightrecorder_unexpected_error),
            activity.getString(R.string.pelvabex_flightrecorder_unexpected_error_description),
            activity.getString(R.string.pelvabex_flightrecorder_error_code) + ": UP-42",
            activity.getString(R.string.pelvabex_flightrecorder_dismiss)
        )
        assertTrue("$shown", shown.containsAll(expected))
    }
}
