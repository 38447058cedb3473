package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * Serialized form of a capture method; only surveyAccessKey may be absent, defaulting to null.
 */
@Serializable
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
)
