package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Renders a section-header label in the saved draft list.
 *
 * Composes an [AppText] with horizontal padding of 24.dp and top padding of 32.dp,
 * styled with [TypographyStyle.BODY_SMALL_SEMI_BOLD].
 *
 * @param label The section title text.
 */
class DraftLabelItem(private val label: String) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // No bottom padding; spacing below the label comes from the following item.
        AppText(
            modifier = Modifier.padding(start = 24.dp, top = 32.dp, end = 24.dp),
            text = label, style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
        )
    }
}
