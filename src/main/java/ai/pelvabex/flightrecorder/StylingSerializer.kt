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
 * Hand-written counterpart of a plugin-generated serializer for Styling, with seven optional
 * elements in a fixed index order.
 */
@OptIn(InternalSerializationApi::class)
object StylingSerializer : GeneratedSerializer<Styling> {
    override val descriptor: SerialDescriptor

    init {
        // Element indices 0 to 6 follow the order of addElement calls, and every index used in
        // serialize and deserialize depends on that order.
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
     * Index 6 must use the same serializer as Styling.childSerializers[6], or encoding and
     * decoding of buttonTextTransform would disagree.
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

    override fun serialize(encoder: Encoder, value: Styling) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        val some = Styling.childSerializers

        // A null colour is skipped unless the format asks for defaults, because null is treated as
        // the default here.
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
        // Capitalized is treated as the default; only other values are written unless the format
        // requests defaults.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.buttonTextTransform != TextTransform.CAPITALIZED) {
            output.encodeSerializableElement(
                descriptor,
                6,
                some[6] as KSerializer<TextTransform>,
                value.buttonTextTransform,
            )
        }

        output.endStructure(descriptor)
    }

    /**
     * Both decoding paths fill the same locals and the same seen0 bits, so the constructor sees
     * identical input whichever one the format uses.
     */
    override fun deserialize(decoder: Decoder): Styling {
        val input: CompositeDecoder = decoder.beginStructure(descriptor)
        val some = Styling.childSerializers

        // Bit n of seen0 is set when element n was read, so 0x41 means elements 0 and 6 were
        // present.
        var seen0 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5: String? = null
        var local6: TextTransform? = null

        // Sequential formats give every element in index order, so all seven bits are set without
        // asking for indices.
        if (input.decodeSequentially()) {
            local0 =
                input.decodeNullableSerializableElement(
                    descriptor,
                    0,
                    String.serializer(),
                    local0,
                )
            seen0 = seen0 or 0x00000001
            local1 =
                input.decodeNullableSerializableElement(
                    descriptor,
                    1,
                    String.serializer(),
                    local1,
                )
            seen0 = seen0 or 0x00000002
            local2 =
                input.decodeNullableSerializableElement(
                    descriptor,
                    2,
                    String.serializer(),
                    local2,
                )
            seen0 = seen0 or 0x00000004
            local3 =
                input.decodeNullableSerializableElement(
                    descriptor,
                    3,
                    String.serializer(),
                    local3,
                )
            seen0 = seen0 or 0x00000008
            local4 =
                input.decodeNullableSerializableElement(
                    descriptor,
                    4,
                    String.serializer(),
                    local4,
                )
            seen0 = seen0 or 0x00000010
            local5 =
                input.decodeNullableSerializableElement(
                    descriptor,
                    5,
                    String.serializer(),
                    local5,
                )
            seen0 = seen0 or 0x00000020
            local6 =
                input.decodeSerializableElement(
                    descriptor,
                    6,
                    some[6] as KSerializer<TextTransform>,
                    local6,
                )
            seen0 = seen0 or 0x00000040
        } else {
            while (true) {
                // Indexed formats may give elements in any order or leave some out, and -1 means
                // no more elements remain.
                when (val idx = input.decodeElementIndex(descriptor)) {
                    -1 -> {
                        break
                    }
                    0 -> {
                        local0 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                0,
                                String.serializer(),
                                local0,
                            )
                        seen0 = seen0 or 0x00000001
                    }
                    1 -> {
                        local1 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                1,
                                String.serializer(),
                                local1,
                            )
                        seen0 = seen0 or 0x00000002
                    }
                    2 -> {
                        local2 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                2,
                                String.serializer(),
                                local2,
                            )
                        seen0 = seen0 or 0x00000004
                    }
                    3 -> {
                        local3 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                String.serializer(),
                                local3,
                            )
                        seen0 = seen0 or 0x00000008
                    }
                    4 -> {
                        local4 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                String.serializer(),
                                local4,
                            )
                        seen0 = seen0 or 0x00000010
                    }
                    5 -> {
                        local5 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                String.serializer(),
                                local5,
                            )
                        seen0 = seen0 or 0x00000020
                    }
                    6 -> {
                        local6 =
                            input.decodeSerializableElement(
                                descriptor,
                                6,
                                some[6] as KSerializer<TextTransform>,
                                local6,
                            )
                        seen0 = seen0 or 0x00000040
                    }
                    else -> throw SerializationException("An unknown field for index $idx")
                }
            }
        }

        // endStructure must run after the loop so the format can check or consume the end of the
        // structure.
        input.endStructure(descriptor)

        // The seen mask lets the constructor fill in defaults for absent fields
        return Styling(
            seen0,
            local0,
            local1,
            local2,
            local3,
            local4,
            local5,
            local6,
        )
    }
}
