/*
 * Suspending callable that has the view model's draft repository clear its drafts using the given
 * context.
 */
package ai.pelvabex.flightrecorder

import android.content.Context

internal class InitializeRepositoryAction(
    private val viewModel: RecordingViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        viewModel.draftRepository.clearDrafts(context)
    }
}
