/*
 * Applies a MessageBuildCoroutine transform to the view model's repository data store through
 * updateData.
 */
package ai.pelvabex.flightrecorder

internal class DraftUpdateLambda(private val viewModel: ReportViewModel2) {
    suspend operator fun invoke() {
        viewModel.repository.dataStore.updateData(MessageBuildCoroutine())
    }
}
