package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * Serialized with the field name "questions".
 */
@Serializable
data class CaptureMethodResult(val questions: List<Answer>)
