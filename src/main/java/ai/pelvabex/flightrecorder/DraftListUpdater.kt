/*
 * Swaps a new draft list into the owner's view state, retrying whenever a concurrent update wins
 * the compareAndSet.
 */
package ai.pelvabex.flightrecorder

internal class DraftListUpdater(private val owner: ItemsListViewModel) {
    fun update(newDraftList: List<FeedbackReportRecord>) {
        owner.viewState.apply {
            while (true) {
                val oldValue = value
                if (compareAndSet(oldValue, oldValue.copy(draftList = newDraftList))) return
            }
        }
    }
}
