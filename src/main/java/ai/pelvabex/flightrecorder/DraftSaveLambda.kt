package ai.pelvabex.flightrecorder

import android.content.Context

// Optionally hands the live draft to the store, then clears it from the state
class DraftSaveLambda(
     private val saveDraft:Boolean,
     private val saver:DraftStore,
     private val context:Context
) : suspend (DraftState) -> DraftState {
    /**
     * The state passed in is never mutated; a rebuilt copy is returned.
     */
    override suspend fun invoke(old: DraftState): DraftState {
        val builder = old.toBuilder()
        if(saveDraft){
            val liveDraft = old.getLiveDraft().getDraft()
            // Runs before the live draft is cleared, since clearing discards the draft read here.
            builder.addDrafts(liveDraft)
        }
        // The live draft is cleared whether or not it was handed to the store.
        return builder.clearLiveDraft().build()
    }
}
