/*
 * Watches the root view's window insets through a snapshot flow and passes each non-null value to
 * BottomInsetCollector, together with the Dp state and the density. toDpValue converts a pixel
 * count to a boxed Dp for callers outside Kotlin.
 */
package ai.pelvabex.flightrecorder

import android.view.ViewGroup
import android.view.WindowInsets
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.flow.filterNotNull

class WindowInsetsCollector(
    private val rootView: ViewGroup,
    private val sizeState: MutableState<Dp>,
    private val density: Density,
) {
    suspend fun run() {
        snapshotFlow { getRootInsets(rootView) }
            .filterNotNull()
            .collect(BottomInsetCollector(sizeState, density))
    }

    companion object {
        /**
         * rootWindowInsets is null while the view is not attached to a window, and filterNotNull
         * drops those values.
         */
        fun getRootInsets(viewGroup: ViewGroup): WindowInsets? = viewGroup.rootWindowInsets
    }
}

// Java callers cannot reach Density.toDp or box a Dp; this hands them the boxed value.
internal fun toDpValue(density: Density, px: Int): Any = with(density) { px.toDp() }
