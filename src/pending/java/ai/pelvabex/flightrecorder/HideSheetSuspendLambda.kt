package ai.pelvabex.flightrecorder

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a block suitable for scope.launch, hiding the given sheet when run.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun hideSheet(sheetState: SheetState): suspend CoroutineScope.() -> Unit = {
    sheetState.hide()
}
