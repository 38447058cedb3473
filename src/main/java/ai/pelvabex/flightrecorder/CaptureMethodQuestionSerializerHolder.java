/*
 * Returns the one shared CaptureMethodQuestionSerializer instance as the KSerializer for
 * CaptureMethodQuestion values.
 */
package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class CaptureMethodQuestionSerializerHolder {
    public final KSerializer<CaptureMethodQuestion> serializer() {
        return CaptureMethodQuestionSerializer.INSTANCE;
    }
}
