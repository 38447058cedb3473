/*
 * Holds optional colour strings and a button text transform, serialized through StylingSerializer.
 * Colours default to null and the transform to CAPITALIZED. The internal constructor receives the
 * seen bitmask from that serializer and passes the colours straight through.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * For element 6, buttonTextTransform, bit 0x40 must be set, or CAPITALIZED is used even if a value
 * was passed.
 */
@Serializable(with = StylingSerializer::class)
data class Styling(
    val backgroundColour: String? = null,
    val primaryTextColour: String? = null,
    val secondaryTextColour: String? = null,
    val successColour: String? = null,
    val errorColour: String? = null,
    val accentColour: String? = null,
    val buttonTextTransform: TextTransform = TextTransform.CAPITALIZED
) {
    /**
     * Used by StylingSerializer: bit n of seen0 is set when element n was read, and an element
     * not read keeps its default.
     */
    internal constructor(
        seen0: Int,
        backgroundColour: String?,
        primaryTextColour: String?,
        secondaryTextColour: String?,
        successColour: String?,
        errorColour: String?,
        accentColour: String?,
        buttonTextTransform: TextTransform?
    ) : this(
        backgroundColour,
        primaryTextColour,
        secondaryTextColour,
        successColour,
        errorColour,
        accentColour,
        buttonTextTransform.takeIf { seen0 and 0x40 != 0 } ?: TextTransform.CAPITALIZED
    )

    companion object {
        // One serializer per element in constructor order: indices 0 to 5 are nullable colour
        // strings and index 6 is the non-null TextTransform.
        internal val childSerializers: Array<KSerializer<*>> = arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            TextTransform.serializer()
        )
    }
}
