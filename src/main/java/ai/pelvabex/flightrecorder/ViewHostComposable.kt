/*
 * Hosts the given composable content inside FlightRecorderTheme with a remembered bottom inset.
 * The inset starts at 0.dp in full-screen mode and at 48.dp otherwise. On API 30 and above, a
 * LaunchedEffect keyed on Unit runs WindowInsetsCollector once for the lifetime of the
 * composition, passing it the container, the inset state and the current density.
 */
package ai.pelvabex.flightrecorder

import android.os.Build
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

internal class ViewHostComposable(
    private val container: ViewGroup,
    private val fullScreen: Boolean,
    private val content: @Composable (PaddingValues, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val density = LocalDensity.current
        val bottomInset = remember {
            mutableStateOf(if (fullScreen) 0.dp else 48.dp)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LaunchedEffect(Unit) {
                WindowInsetsCollector(container, bottomInset, density).run()
            }
        }

        FlightRecorderTheme {
            PaddedContentLambda(content, bottomInset, fullScreen)()
        }
    }
}
