package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

/**
 * Always returns the same shared StylingSerializer instance.
 */
public final class DraftRecordSerializerHolder {
    public final KSerializer<Styling> serializer() {
        return StylingSerializer.INSTANCE;
    }
}
