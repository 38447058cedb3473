/*
 * Turns Styling into format elements and back: six nullable colour strings and a TextTransform,
 * each at a fixed index shared by the descriptor, childSerializers, serialize and deserialize.
 * Encoding writes an element only when it differs from its default, which this code takes as null
 * for colours and CAPITALIZED for the transform, unless the format asks for defaults. Decoding
 * reads all seven in order when the format allows it; otherwise it loops over whatever indices the
 * format reports and marks each one in a bit mask. That mask and the raw values go to a Styling
 * constructor that supplies defaults for missing fields.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * GeneratedSerializer belongs to the internal serialization API, so implementing it requires this
 * opt-in.
 */
@OptIn(InternalSerializationApi::class)
object StylingSerializer : GeneratedSerializer<Styling> {
    /**
     * Built once in init; the element order here fixes the indices 0 to 6 that serialize and
     * deserialize use, so reordering elements would swap fields.
     */
    override val descriptor: SerialDescriptor

    init {
        // Each childSerializers() call builds a fresh array, so this block creates seven and keeps
        // only one element descriptor from each.
        val descriptor =
            buildClassSerialDescriptor("ai.pelvabex.flightrecorder.styling.Styling") {
                // isOptional marks the element optional, so input may omit it and the constructor
                // supplies the default.
                element("backgroundColour", childSerializers()[0].descriptor, isOptional = true)
                element("primaryTextColour", childSerializers()[1].descriptor, isOptional = true)
                element("secondaryTextColour", childSerializers()[2].descriptor, isOptional = true)
                element("successColour", childSerializers()[3].descriptor, isOptional = true)
                element("errorColour", childSerializers()[4].descriptor, isOptional = true)
                element("accentColour", childSerializers()[5].descriptor, isOptional = true)
                element("buttonTextTransform", childSerializers()[6].descriptor, isOptional = true)
            }
        this.descriptor = descriptor
    }

    /**
     * Returned in index order; slot 6 reuses Styling.childSerializers[6], the same serializer that
     * encode and decode use for buttonTextTransform.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Styling.childSerializers[6],
        )

    /**
     * Example: a Styling with only accentColour set and buttonTextTransform CAPITALIZED writes
     * just element 5, unless the format encodes defaults.
     */
    override fun serialize(encoder: Encoder, value: Styling) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Only slot 6 of Styling.childSerializers is used; the colours go through
        // String.serializer() directly.
        val childSerializers = Styling.childSerializers

        // shouldEncodeElementDefault is true when the format is configured to write defaults, such
        // as Json with encodeDefaults, so a null colour is then written as null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.backgroundColour != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                0,
                String.serializer(),
                value.backgroundColour,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.primaryTextColour != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.primaryTextColour,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.secondaryTextColour != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                value.secondaryTextColour,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.successColour != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                String.serializer(),
                value.successColour,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.errorColour != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                4,
                String.serializer(),
                value.errorColour,
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.accentColour != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                String.serializer(),
                value.accentColour,
            )
        }
        // The transform is not nullable, so its default test compares with CAPITALIZED and it uses
        // encodeSerializableElement rather than the nullable variant.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.buttonTextTransform != TextTransform.CAPITALIZED) {
            output.encodeSerializableElement(
                descriptor,
                6,
                childSerializers[6] as KSerializer<TextTransform>,
                value.buttonTextTransform,
            )
        }

        // Must follow the last element; the format closes the object here.
        output.endStructure(descriptor)
    }

    /**
     * Locals start null, and a null local can mean either an absent element or an explicit null;
     * only seen0 tells the constructor which.
     */
    override fun deserialize(decoder: Decoder): Styling {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val childSerializers = Styling.childSerializers

        // Bit i marks element i as present: index 0 sets 0x01, index 6 sets 0x40, and all seven
        // give 0x7F. Input holding only errorColour leaves 0x10.
        var seen0 = 0
        var backgroundColour: String? = null
        var primaryTextColour: String? = null
        var secondaryTextColour: String? = null
        var successColour: String? = null
        var errorColour: String? = null
        var accentColour: String? = null
        // Stays null when the input lacks element 6; bit 0x40 then stays clear and the constructor
        // supplies its default.
        var buttonTextTransform: TextTransform? = null

        // decodeSequentially is true when the format promises every element in descriptor order,
        // so all seven are read without asking for indices.
        if (input.decodeSequentially()) {
            // The current local, still null, is passed as the previous value that a format may
            // merge into.
            backgroundColour =
                input.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    backgroundColour,
                )
            seen0 = seen0 or 0x00000001
            primaryTextColour =
                input.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer(),
                    primaryTextColour,
                )
            seen0 = seen0 or 0x00000002
            secondaryTextColour =
                input.decodeNullableSerializableElement(
                    descriptor,
                    2,
                    String.serializer(),
                    secondaryTextColour,
                )
            seen0 = seen0 or 0x00000004
            successColour =
                input.decodeNullableSerializableElement(
                    descriptor,
                    3,
                    String.serializer(),
                    successColour,
                )
            seen0 = seen0 or 0x00000008
            errorColour =
                input.decodeNullableSerializableElement(
                    descriptor,
                    4,
                    String.serializer(),
                    errorColour,
                )
            seen0 = seen0 or 0x00000010
            accentColour =
                input.decodeNullableSerializableElement(
                    descriptor,
                    5,
                    String.serializer(),
                    accentColour,
                )
            seen0 = seen0 or 0x00000020
            buttonTextTransform =
                input.decodeSerializableElement(
                    descriptor,
                    6,
                    childSerializers[6] as KSerializer<TextTransform>,
                    buttonTextTransform,
                )
            // After this path seen0 is always 0x7F, so the constructor treats every field as
            // supplied, even where the value read is null.
            seen0 = seen0 or 0x00000040
        } else {
            // Formats like JSON report elements in input order and may skip some, so each index is
            // handled as it arrives until DECODE_DONE (-1).
            while (true) {
                // Any other index, such as UNKNOWN_NAME (-3), reaches the else branch and throws
                // SerializationException.
                when (val idx = input.decodeElementIndex(descriptor)) {
                    -1 -> {
                        break
                    }
                    0 -> {
                        // A key repeated in the input is decoded again and the later value wins;
                        // its bit is already set, so seen0 does not change.
                        backgroundColour =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                0,
                                String.serializer(),
                                backgroundColour,
                            )
                        seen0 = seen0 or 0x00000001
                    }
                    1 -> {
                        primaryTextColour =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                String.serializer(),
                                primaryTextColour,
                            )
                        seen0 = seen0 or 0x00000002
                    }
                    2 -> {
                        secondaryTextColour =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                2,
                                String.serializer(),
                                secondaryTextColour,
                            )
                        seen0 = seen0 or 0x00000004
                    }
                    3 -> {
                        successColour =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                String.serializer(),
                                successColour,
                            )
                        seen0 = seen0 or 0x00000008
                    }
                    4 -> {
                        errorColour =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                String.serializer(),
                                errorColour,
                            )
                        seen0 = seen0 or 0x00000010
                    }
                    5 -> {
                        accentColour =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                String.serializer(),
                                accentColour,
                            )
                        seen0 = seen0 or 0x00000020
                    }
                    6 -> {
                        buttonTextTransform =
                            input.decodeSerializableElement(
                                descriptor,
                                6,
                                childSerializers[6] as KSerializer<TextTransform>,
                                buttonTextTransform,
                            )
                        seen0 = seen0 or 0x00000040
                    }
                    else -> throw SerializationException("An unknown field for index $idx")
                }
            }
        }

        // Runs after either path, pairing with the single beginStructure call above.
        input.endStructure(descriptor)

        // The seen mask lets the constructor fill in defaults for absent fields
        return Styling(
            seen0,
            backgroundColour,
            primaryTextColour,
            secondaryTextColour,
            successColour,
            errorColour,
            accentColour,
            buttonTextTransform,
        )
    }
}
