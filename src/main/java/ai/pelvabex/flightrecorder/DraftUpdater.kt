package ai.pelvabex.flightrecorder

import android.content.Context

class DraftUpdater(
    private val repository: DraftStore,
    private val draftId: String,
    private val context: Context,
) : suspend (DraftState) -> DraftState {
    override suspend fun invoke(currentState: DraftState): DraftState {
        // The index is taken from the list it is applied to; an unknown draftId keeps the state.
        val index = currentState.draftsList.indexOfFirst { it.id == draftId }
        if (index == -1) return currentState
        val draft = currentState.draftsList[index]

        repository.deleteDraft(context, draft)

        return currentState.toBuilder()
            .removeDrafts(index)
            .build()
    }
}
