/*
 * Checks once for a network and then either expands a bottom sheet or runs
 * NavigateToUploadingAction with the capture id and response JSON. Either path is launched in the
 * supplied scope.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class LaunchSheetAction(
    private val captureId: Int,
    private val responseJson: String,
    private val context: Context,
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val navController: NavHostController
) {
    fun start() {
        val networkConnectivityChecker = NetworkConnectivityChecker(context)
        val showNoConnection = !networkConnectivityChecker.isNetworkAvailable()
        // Connectivity is read once per start call, not watched; offline only expands the sheet
        // and never navigates.
        if (showNoConnection) {
            scope.launch { ExpandSheetAction(sheetState).invoke() }
        } else {
            scope.launch { NavigateToUploadingAction(navController, captureId, responseJson).invoke() }
        }
    }
}
