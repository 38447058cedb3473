/*
 * Holds one capture method record and serializes it through CaptureMethodSerializer. The
 * serializer uses childSerializers, in property order, to read each element. It then builds the
 * object with the internal constructor, passing a bitmask of the elements it saw.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * surveyAccessKey is the only nullable property with a default, so it is the one element a payload
 * may omit.
 */
@Serializable(with = CaptureMethodSerializer::class)
data class CaptureMethod(
    val createdAt: String,
    val updatedAt: String,
    val captureId: Int,
    val projectId: String,
    val status: CaptureStatus,
    val actionType: ActionType,
    val surveyId: String,
    val surveyVersion: String,
    val surveyAccessKey: String? = null,
    val createdUserId: String,
    val surveySchema: CaptureMethodSurveySchema,
) {
    /**
     * Used by the serializer: seen has a bit set for each element read; a missing required one
     * throws MissingFieldException.
     */
    internal constructor(
        seen: Int, createdAt: String?, updatedAt: String?, captureId: Int, projectId: String?,
        status: CaptureStatus?, actionType: ActionType?, surveyId: String?, surveyVersion: String?,
        surveyAccessKey: String?, createdUserId: String?, surveySchema: CaptureMethodSurveySchema?,
    ) : this(
        createdAt.also {
            // The check sits in the also on the first argument, so it runs before any !! below. A
            // missing required element therefore raises MissingFieldException rather than
            // NullPointerException.
            if (seen and 0x6FF != 0x6FF) throwMissingFieldException(seen, 0x6FF, CaptureMethodSerializer.descriptor)
        }!!,
        updatedAt!!, captureId, projectId!!, status!!, actionType!!, surveyId!!, surveyVersion!!,
        surveyAccessKey, createdUserId!!, surveySchema!!,
    )

    companion object {
        // Holds one serializer per property in constructor order; only the surveyAccessKey slot is
        // nullable.
        internal val childSerializers: Array<KSerializer<*>> = arrayOf(
            String.serializer(), String.serializer(), Int.serializer(), String.serializer(),
            CaptureStatus.serializer(), ActionType.serializer(), String.serializer(),
            String.serializer(), String.serializer().nullable, String.serializer(),
            CaptureMethodSurveySchemaSerializer,
        )
    }
}
