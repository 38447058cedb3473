/*
 * Holds one capture-method question and is serialized by a custom serializer that builds it
 * through the internal constructor. That constructor checks a bitmask of decoded fields before the
 * non-null primary constructor runs. The companion's array holds one element serializer per
 * property, in declaration order.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = CaptureMethodQuestionSerializer::class)
data class CaptureMethodQuestion(
    val id: String,
    val type: QuestionType,
    val question: String,
    val description: String,
    val displayName: String,
    val options: List<String>? = null,
    val defaultText: String? = null
) {
    /**
     * Used by the serializer: the first five elements must have been seen; absent options and
     * defaultText stay null.
     */
    internal constructor(
        seen: Int, id: String?, type: QuestionType?, question: String?, description: String?,
        displayName: String?, options: List<String>?, defaultText: String?,
    ) : this(
        id.also {
            // Bit i of seen marks element i as decoded, so 0x1F needs id through displayName. For
            // example, seen = 0x0F (no displayName) throws a missing-field error before any !! can
            // fail.
            if (seen and 0x1F != 0x1F) throwMissingFieldException(seen, 0x1F, CaptureMethodQuestionSerializer.descriptor)
        }!!,
        type!!, question!!, description!!, displayName!!, options, defaultText,
    )

    companion object {
        // Entry index matches property index; the unchecked cast lets each element be decoded as
        // Any.
        @Suppress("UNCHECKED_CAST")
        internal val serializers: Array<KSerializer<Any>> = arrayOf(
            String.serializer(), QuestionType.serializer(), String.serializer(), String.serializer(),
            String.serializer(), ListSerializer(String.serializer()), String.serializer(),
        ) as Array<KSerializer<Any>>
    }
}
