package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class EventPayloadCompanion {
    /**
     * Returns the shared serializer instance for CaptureMethodSurveySchema.
     */
    public final KSerializer<CaptureMethodSurveySchema> serializer() {
        return CaptureMethodSurveySchemaSerializer.INSTANCE;
    }
}
