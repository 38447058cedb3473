/*
 * Suspending handler that, for a draft state, runs the holder's stop check, starts a job in the
 * view model scope and shows the main view, always returning true.
 */
package ai.pelvabex.flightrecorder

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ShowRecordingSheetAction(
    private val owner: ViewModelHolder,
    private val captureId: Int?
) : suspend (DraftState) -> Boolean {
    override suspend operator fun invoke(draft: DraftState): Boolean {
        owner.stopRecordingIfOptedInAndSheetInactive()

        val viewModel = owner.viewModel
        // The launched job is not awaited, so mainView can run before it finishes.
        viewModel.viewModelScope.launch(block = SetRecordingEnabledLambda(viewModel, true))

        owner.mainView(draft.isSdkOptedOut, captureId)

        return true
    }
}
