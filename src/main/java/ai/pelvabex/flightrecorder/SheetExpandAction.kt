/*
 * Suspends while the wrapped Material 3 SheetState expands the sheet.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState

class SheetExpandAction(private val sheetState: SheetState) {
    suspend fun expand() {
        sheetState.expand()
    }
}
