/*
 * Rebuilds the given DraftState with its active timestamp set to the stored value.
 */
package ai.pelvabex.flightrecorder

class BuildMessageLambda(
    private val value: Long
) : suspend (DraftState) -> DraftState {
    override suspend fun invoke(message: DraftState): DraftState {
        return message.toBuilder().setActiveTimestamp(value).build()
    }
}
