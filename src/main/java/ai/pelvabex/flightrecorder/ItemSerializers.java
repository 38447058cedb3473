package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

/**
 * Always returns the same shared AnswerSerializer.INSTANCE.
 */
public final class ItemSerializers {
    public final KSerializer<Answer> serializer() {
        return AnswerSerializer.INSTANCE;
    }
}
