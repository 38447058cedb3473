package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class EventPayloadCompanion {
    /**
     * Returns the shared serializer instance for EventPayload.
     */
    public final KSerializer<EventPayload> serializer() {
        return EventPayloadSerializer.INSTANCE;
    }
}
