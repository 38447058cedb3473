/*
 * Switches the draft's active feedback tab: first applies it to the in-memory draftState
 * atomically via update, then suspends to persist the same category through the repository.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class PersistStateLambda(
    private val owner: ReportViewModel2,
    private val category: FeedbackCategory,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.draftState.update { viewState -> viewState.copy(activeTab = category) }
        owner.repository.updateDraft(owner.draftId, activeTab = category)
    }
}
