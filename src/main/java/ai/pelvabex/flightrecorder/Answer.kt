package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * Serializable so answers can be encoded and decoded with kotlinx.serialization.
 */
@Serializable
data class Answer(val questionId: String, val response: String)
