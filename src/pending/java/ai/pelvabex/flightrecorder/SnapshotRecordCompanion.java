package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class SnapshotRecordCompanion {
    /**
     * Returns the shared serializer object for SnapshotRecord.
     */
    public final KSerializer<SnapshotRecord> serializer() {
        return SnapshotRecordSerializer.INSTANCE;
    }
}
