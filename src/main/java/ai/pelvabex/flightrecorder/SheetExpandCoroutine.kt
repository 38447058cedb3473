package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.compose.material3.SheetState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * If the network is available, start the first upload in the view model's scope.
 * Otherwise, expand the bottom sheet.
 */
internal suspend fun uploadOrExpandSheet(context: Context, viewModel: DraftViewModel3, sheetState: SheetState) {
    if (NetworkConnectivityChecker(context).isNetworkAvailable()) {
        // Runs in viewModelScope so the upload outlives the caller and stops when the view model
        // is cleared.
        viewModel.viewModelScope.launch {
            FirstUploadCoroutine(viewModel, context).run()
        }
    } else {
        // Suspends until the expand animation finishes or is interrupted.
        sheetState.expand()
    }
}
