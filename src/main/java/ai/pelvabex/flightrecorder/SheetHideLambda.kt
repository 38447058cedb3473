package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// ─────────────────────────────────────────────────────────────────────────────
// SheetHideLambda
// シートが閉じていて、まだ通知していなければ onDismiss を一度だけ呼ぶ。
// それ以外の場合はフラグを戻す。
// ─────────────────────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
internal class SheetHideLambda(
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
    private val dismissNotified: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Each call toggles dismissNotified: the first call that sees the sheet hidden sets it true and
     * notifies, and any later call clears it again. So onDismiss fires at most once until a
     * non-hidden or repeated call resets the flag.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (sheetState.currentValue == SheetValue.Hidden && !dismissNotified.value) {
            dismissNotified.value = true
            // Called after the flag is set, so a re-entrant call from inside onDismiss already
            // sees dismissNotified true and takes the else branch.
            onDismiss()
        } else {
            dismissNotified.value = false
        }
    }
}
