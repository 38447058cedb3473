/*
 * Converts CaptureMethodQuestion to and from any kotlinx.serialization format by hand, one element
 * at a time, using fixed indices 0 to 6. The descriptor, childSerializers, serialize and
 * deserialize must all agree on that index order. Elements 1 and 5 take their serializers from
 * CaptureMethodQuestion.serializers at the same positions. Encoding writes the required strings
 * and the type in order, then writes the two optional elements only when needed. Decoding fills
 * local variables, records which indices it saw in a bit mask, and passes both to the class
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

// Serializer for CaptureMethodQuestion
internal object CaptureMethodQuestionSerializer : GeneratedSerializer<CaptureMethodQuestion> {
    /**
     * The count 7 must equal the number of addElement calls. The second argument marks an element
     * as optional, so only options and defaultText may be missing from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.pelvabex.flightrecorder.ui.models.CaptureMethodQuestion", this, 7).apply {
        addElement("id", false)
        addElement("type", false)
        addElement("question", false)
        addElement("description", false)
        addElement("displayName", false)
        addElement("options", true)
        addElement("defaultText", true)
    }

    /**
     * Entries are listed in element-index order. The options and defaultText serializers are
     * wrapped as nullable so that a null value can be written and read back.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer, // id
            CaptureMethodQuestion.serializers[1], // type
            StringSerializer, // question
            StringSerializer, // description
            StringSerializer, // displayName
            CaptureMethodQuestion.serializers[5].nullable, // options
            StringSerializer.nullable, // defaultText
        )

    override fun serialize(encoder: Encoder, value: CaptureMethodQuestion) {
        val output = encoder.beginStructure(descriptor)
        val serial = CaptureMethodQuestion.serializers
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeSerializableElement(descriptor, 1, serial[1], value.type)
        output.encodeStringElement(descriptor, 2, value.question)
        output.encodeStringElement(descriptor, 3, value.description)
        output.encodeStringElement(descriptor, 4, value.displayName)
        // An optional element is skipped when it is null, unless the format reports that defaults
        // must be encoded. For example, a null options under default settings produces no options
        // entry at all.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.options != null) {
            output.encodeNullableSerializableElement(descriptor, 5, CaptureMethodQuestion.serializers[5], value.options)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.defaultText != null) {
            output.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.defaultText)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CaptureMethodQuestion {
        val input = decoder.beginStructure(descriptor)
        val serial = CaptureMethodQuestion.serializers

        var id: String? = null
        var type: QuestionType? = null
        var question: String? = null
        var description: String? = null
        var displayName: String? = null
        var options: List<String>? = null
        var defaultText: String? = null
        var bitMask = 0

        // Formats that guarantee every element arrives in index order take this branch, so all
        // seven bits are set at once; 0b1111111 is 127.
        if (input.decodeSequentially()) {
            // Fast path: everything is decoded sequentially
            id = input.decodeStringElement(descriptor, 0)
            type = input.decodeSerializableElement(descriptor, 1, serial[1]) as QuestionType
            question = input.decodeStringElement(descriptor, 2)
            description = input.decodeStringElement(descriptor, 3)
            displayName = input.decodeStringElement(descriptor, 4)
            options = input.decodeNullableSerializableElement(descriptor, 5, serial[5]) as List<String>?
            defaultText = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer)
            bitMask = 0b1111111
        } else {
            loop@ while (true) {
                // Elements may arrive in any order, and each index ORs in its own bit. Input with
                // only the five required keys yields 0b0011111 (31). A repeated key overwrites the
                // value and leaves the mask unchanged.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        id = input.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 0b0000001
                    }

                    1 -> {
                        // The earlier value is passed as the previous value, so a format that
                        // supports merging can combine a repeated element with it.
                        type = input.decodeSerializableElement(descriptor, 1, serial[1], type) as QuestionType
                        bitMask = bitMask or 0b0000010
                    }

                    2 -> {
                        question = input.decodeStringElement(descriptor, 2)
                        bitMask = bitMask or 0b0000100
                    }

                    3 -> {
                        description = input.decodeStringElement(descriptor, 3)
                        bitMask = bitMask or 0b0001000
                    }

                    4 -> {
                        displayName = input.decodeStringElement(descriptor, 4)
                        bitMask = bitMask or 0b0010000
                    }

                    5 -> {
                        options = input.decodeNullableSerializableElement(descriptor, 5, serial[5], options) as List<String>?
                        bitMask = bitMask or 0b0100000
                    }

                    6 -> {
                        defaultText = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, defaultText)
                        bitMask = bitMask or 0b1000000
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure is called after both branches so the decoder can finish the object before
        // the constructor runs.
        input.endStructure(descriptor)
        // The mask of decoded elements is passed on so the constructor can tell which fields were present
        return CaptureMethodQuestion(bitMask, id, type, question, description, displayName, options, defaultText)
    }
}
