/*
 * Rewrites the view model's draft DataStore through updateData, with a MessageBuildCoroutine
 * instance as the transform.
 */
package ai.pelvabex.flightrecorder

internal class ClearDataLambda(private val viewModel: DraftViewModel3) {
    suspend operator fun invoke() {
        viewModel.draftRepository.dataStore.updateData(MessageBuildCoroutine())
    }
}
