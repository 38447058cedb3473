package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

/**
 * Always returns the same shared DraftRecordSerializer instance.
 */
public final class DraftRecordSerializerHolder {
    public final KSerializer<DraftRecord> serializer() {
        return DraftRecordSerializer.INSTANCE;
    }
}
