/*
 * Holds a sheet's composable content together with its SheetState, and renders it inside a
 * ColumnScope by passing that state to it.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

class SheetContentWrapper(
    val content: @Composable (SheetState) -> Unit,
    val sheetState: SheetState
) {
    @Composable
    fun ColumnScope.Content() {
        content(sheetState)
    }
}
