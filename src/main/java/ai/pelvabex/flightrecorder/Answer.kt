/*
 * Holds one question id and response; a decoding constructor rejects input lacking either field.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = AnswerSerializer::class)
data class Answer(val questionId: String, val response: String) {
    /**
     * Used by AnswerSerializer: both elements must have been seen.
     */
    internal constructor(seen: Int, questionId: String?, response: String?) : this(
        questionId.also {
            // seen must have both low bits set: seen 0x1 masks to 0x1, not 0x3, and throws.
            if (seen and 0x3 != 0x3) throwMissingFieldException(seen, 0x3, AnswerSerializer.descriptor)
        }!!,
        response!!,
    )
}
