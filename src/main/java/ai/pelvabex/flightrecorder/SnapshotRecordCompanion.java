package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class SnapshotRecordCompanion {
    /**
     * Returns the shared serializer object for CaptureMethodResult.
     */
    public final KSerializer<CaptureMethodResult> serializer() {
        return CaptureMethodResult.Companion.serializer();
    }
}
