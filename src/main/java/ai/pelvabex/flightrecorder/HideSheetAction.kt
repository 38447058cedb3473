/*
 * Hides a Material3 bottom sheet from a coroutine. Because it is also a suspend function of
 * CoroutineScope, it fits where a block taking a scope is expected, and it ignores that scope. run
 * first clears the optional visibility flag, so observers see false before the hide animation
 * ends.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class HideSheetAction(
    private val sheetState: SheetState,
    private val visibleState: MutableState<Boolean>? = null
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend fun invoke() {
        sheetState.hide()
    }

    suspend fun run() {
        visibleState?.value = false
        sheetState.hide()
    }
}
