/*
 * Returns a rebuilt DraftState that takes the given user identifier only when its own identifier
 * is empty, so an identifier that is already set is kept.
 */
package ai.pelvabex.flightrecorder

class UserIdentifierFiller(private val userIdentifier: String?) : suspend (DraftState) -> DraftState {

    override suspend fun invoke(entity: DraftState): DraftState {
        val builder = entity.toBuilder()
        if (entity.userIdentifier.isEmpty()) {
            builder.setUserIdentifier(userIdentifier)
        }
        return builder.build()
    }

}
