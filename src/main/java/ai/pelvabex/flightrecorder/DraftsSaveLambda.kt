/*
 * Deletes each draft in the state's list through the draft store, then returns a copy of the state
 * with that list emptied.
 */
package ai.pelvabex.flightrecorder

import android.content.Context

class DraftsSaveLambda(private val draftStore: DraftStore, private val context: Context) : suspend (DraftState) -> DraftState {
    override suspend fun invoke(state: DraftState): DraftState {
        for (draft in state.draftsList) {
            this.draftStore.deleteDraft(context, draft)
        }

        return state.toBuilder().clearDrafts().build()
    }
}
