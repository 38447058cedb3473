/*
 * Returns a copy of the draft state whose opt-out flag is the inverse of the enabled value fixed
 * at construction.
 */
package ai.pelvabex.flightrecorder

class SetDraftFlagLambda(private val enabled: Boolean) : suspend (DraftState) -> DraftState {
    override suspend fun invoke(state: DraftState): DraftState {
        val updatedState = state.toBuilder()
        // Recording enabled means not opted out.
        updatedState.setIsSdkOptedOut(!enabled)
        return updatedState.build()
    }
}
