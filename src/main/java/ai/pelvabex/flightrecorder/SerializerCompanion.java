/*
 * Returns the shared SurveyResultSerializer as the KSerializer for SurveyResult values.
 */
package ai.pelvabex.flightrecorder;

import kotlinx.serialization.KSerializer;

public final class SerializerCompanion {
    public final KSerializer<SurveyResult> serializer() {
        return SurveyResultSerializer.INSTANCE;
    }
}
