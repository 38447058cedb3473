/*
 * Returns the serializer from TextTransform's companion, typed as a KSerializer of TextTransform.
 */
package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class EventSerializerHolder {
    public final KSerializer<TextTransform> serializer() {
        return TextTransform.Companion.serializer();
    }
}
