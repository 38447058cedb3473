/*
 * Serializable wrapper around a string-to-string map, read and written through
 * SurveyResultSerializer.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = SurveyResultSerializer::class)
data class SurveyResult(
    val result: Map<String,String>
) {
    /**
     * Used by SurveyResultSerializer: result must have been seen.
     */
    @Suppress("UNCHECKED_CAST")
    internal constructor(seen: Int, result: Map<String, Any?>?) : this(
        result.also {
            // Bit 0x1 of seen marks result; seen 0 throws, seen 1 passes. The value types are not
            // checked by the unchecked cast, and a null result fails it.
            if (seen and 0x1 != 0x1) throwMissingFieldException(seen, 0x1, SurveyResultSerializer.descriptor)
        } as Map<String, String>,
    )

    companion object {
        // Holds one serializer per field, here only the one for the result map.
        internal val childSerializers: Array<KSerializer<*>> = arrayOf(
            MapSerializer(String.serializer(), String.serializer()),
        )
    }
}
