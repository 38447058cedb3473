package ai.pelvabex.flightrecorder

import android.content.Context

class DraftUpdater(
    private val repository: DraftStore,
    private val draftId: String,
    private val context: Context,
) {
    fun update(currentState: DraftState): DraftState {
        // If draftId is not found, the index is -1 and the list lookup below throws.
        val index = repository.draftList.indexOfFirst { it.id == draftId }
        // The draft is read from currentState with the index taken from repository.draftList, so
        // both lists must share the same order.
        val draft = currentState.draftsList[index]

        DraftStore.updateDraftFile(repository, context, draft)

        return currentState.toBuilder()
            .removeDraft(index)
            .build()
    }
}
