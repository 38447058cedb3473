/*
 * Wraps SheetState.expand in a suspend lambda that can be passed directly as a launch block.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

// ─────────────────────────────────────────────────────────────────────────────
// ExpandSheetLambda
// シートを展開するコルーチン本体。
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
internal class ExpandSheetLambda(
    private val sheetState: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the expand animation ends; the scope argument is unused.
        sheetState.expand()
    }
}
