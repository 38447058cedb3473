package ai.pelvabex.flightrecorder

import com.google.protobuf.GeneratedMessageLite

class UserIdentifierFiller(private val identifier: String) {

    /**
     * An empty identifier is treated as unset, so an existing non-empty one is never overwritten.
     */
    suspend fun fill(entity: DraftState): GeneratedMessageLite<*, *> {
        val builder = entity.toBuilder()
        if (entity.userIdentifier.isEmpty()) {
            builder.setUserIdentifier(identifier)
        }
        return builder.build()
    }

}
