/*
 * Calls the wrapped content with bottom padding taken from bottomInset and with the full-screen
 * flag. Because the state is read here, the content recomposes whenever the inset changes.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

internal class PaddedContentLambda(
    private val content: @Composable (PaddingValues, Boolean) -> Unit,
    private val bottomInset: MutableState<Dp>,
    private val fullScreen: Boolean
) {
    @Composable
    operator fun invoke() {
        content(PaddingValues(bottom = bottomInset.value), fullScreen)
    }
}
