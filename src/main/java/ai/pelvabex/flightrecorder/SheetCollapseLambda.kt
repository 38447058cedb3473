/*
 * A suspend function object that, when the given sheet is not fully expanded, launches
 * DismissViewLambda in the view model's scope. The dismissal therefore runs there rather than in
 * the calling scope.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetCollapseLambda(
    val sheetState: SheetState,
    val viewModel: ConfirmationViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (sheetState.currentValue != SheetValue.Expanded) {
            viewModel.viewModelScope.launch(
                block = DismissViewLambda(viewModel),
            )
        }
    }
}
