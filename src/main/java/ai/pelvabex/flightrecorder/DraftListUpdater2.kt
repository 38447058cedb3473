/*
 * Suspending callback that publishes each received draft list to the view model's status.
 */
package ai.pelvabex.flightrecorder

internal class DraftListUpdater2(private val owner: RecordingViewModel2) :
    suspend (List<FeedbackReportRecord>) -> Unit {
    override suspend fun invoke(drafts: List<FeedbackReportRecord>) {
        owner.mutableStatus.value = DraftListState(drafts)
    }
}
