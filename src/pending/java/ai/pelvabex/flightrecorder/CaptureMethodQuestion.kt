package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * Options and defaultText are optional and left null unless the serialized form supplies them.
 */
@Serializable
data class CaptureMethodQuestion(
    val id: String,
    val type: QuestionType,
    val question: String,
    val description: String,
    val displayName: String,
    val options: List<String>? = null,
    val defaultText: String? = null
)
