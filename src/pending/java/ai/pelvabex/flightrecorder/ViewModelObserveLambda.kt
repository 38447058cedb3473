package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.first

internal class ViewModelObserveLambda(private val holder: ViewModelHolder, private val count: Int?) {
    suspend operator fun invoke() {
        // Suspends until the first recording state that the predicate accepts.
        holder.viewModel.recordingState.first(ShowRecordingSheetAction(holder, count, null))
    }
}
