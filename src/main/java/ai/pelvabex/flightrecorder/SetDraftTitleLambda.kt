package ai.pelvabex.flightrecorder

class SetDraftTitleLambda : suspend (DraftState) -> DraftState {
    override suspend fun invoke(state: DraftState): DraftState {
        val updatedState = state.toBuilder()
        // Writes the live draft's current title back as the live draft, so the stored state is
        // rebuilt from its own value.
        val title = state.liveDraft.toBuilder()
        updatedState.setLiveDraft(title)
        return updatedState.build()
    }
}
