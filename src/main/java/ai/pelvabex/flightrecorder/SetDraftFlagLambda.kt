package ai.pelvabex.flightrecorder

class SetDraftFlagLambda(private val enabled: Boolean) : suspend (DraftState) -> DraftState {
    override suspend fun invoke(state: DraftState): DraftState {
        val updatedState = state.toBuilder()
        // The given flag is stored as the opted-out value; true means opted out.
        updatedState.setIsSdkOptedOut(enabled)
        return updatedState.build()
    }
}
