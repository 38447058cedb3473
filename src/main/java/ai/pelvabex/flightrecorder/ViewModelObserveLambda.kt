/*
 * Suspends until the view model's sdkInfoFlow emits a value that a ShowRecordingSheetAction, built
 * from the holder and capture id, accepts.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class ViewModelObserveLambda(private val holder: ViewModelHolder, private val captureId: Int?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        holder.viewModel.sdkInfoFlow.first(ShowRecordingSheetAction(holder, captureId))
    }
}
