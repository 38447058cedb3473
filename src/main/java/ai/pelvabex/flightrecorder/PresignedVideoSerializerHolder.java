package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

/**
 * Always returns the same shared PresignedVideoSerializer.INSTANCE.
 */
public final class PresignedVideoSerializerHolder {
    public final KSerializer<PresignedVideo> serializer() {
        return PresignedVideoSerializer.INSTANCE;
    }
}
