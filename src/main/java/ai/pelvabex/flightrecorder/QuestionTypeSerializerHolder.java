/*
 * Gets the QuestionType serializer from the type's companion object each time serializer() is
 * called.
 */
package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class QuestionTypeSerializerHolder {
    public final KSerializer<QuestionType> serializer() {
        return QuestionType.Companion.serializer();
    }
}
