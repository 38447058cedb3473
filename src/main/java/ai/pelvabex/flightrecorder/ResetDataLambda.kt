/*
 * A suspend lambda, usable as a launch block, that rewrites the repository's DataStore through the
 * transform MessageBuildCoroutine.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

// ---------------------------------------------------------------------------
// ResetDataLambda
//
// repository の DataStore を MessageBuildCoroutine で更新するコルーチン本体。
// ---------------------------------------------------------------------------
internal class ResetDataLambda(
    private val viewModel: DraftViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // updateData runs the transform as one atomic read-modify-write and suspends until the new
        // value is stored.
        viewModel.repository.dataStore.updateData(
            MessageBuildCoroutine()
        )
    }
}
