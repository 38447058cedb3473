/*
 * Supplies the CaptureStatus serializer by delegating to the serializer of CaptureStatus's own
 * companion.
 */
package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class EventRecordCompanion {
    public final KSerializer<CaptureStatus> serializer() {
        return CaptureStatus.Companion.serializer();
    }
}
