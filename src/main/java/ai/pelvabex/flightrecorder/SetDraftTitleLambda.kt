package ai.pelvabex.flightrecorder

class SetDraftTitleLambda : suspend (DraftState) -> DraftState {
    override suspend fun invoke(state: DraftState): DraftState {
        val updatedState = state.toBuilder()
        // Writes the live draft back as the live draft, so the stored state is rebuilt from its
        // own value.
        val liveDraft = state.liveDraft.toBuilder()
        updatedState.setLiveDraft(liveDraft)
        return updatedState.build()
    }
}
