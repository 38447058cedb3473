/*
 * Returns the CaptureMethodSerializer singleton as the KSerializer for CaptureMethod.
 */
package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class FeedbackSerializerHolder {
    public final KSerializer<CaptureMethod> serializer() {
        return CaptureMethodSerializer.INSTANCE;
    }
}
