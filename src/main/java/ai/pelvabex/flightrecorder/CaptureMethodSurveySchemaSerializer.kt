/*
 * Reads and writes CaptureMethodSurveySchema as a three-element structure: two required strings,
 * title and description, and an optional, nullable list of questions. The descriptor fixes each
 * element's index and optionality, and serialize and deserialize address elements by those same
 * indices. Deserialize reads the elements either in order or as indexed by the input, and records
 * which ones it saw in a bit mask. It passes that mask to the schema's constructor together with
 * the values. The serializer for the questions list is taken from
 * CaptureMethodSurveySchema.childSerializers and made nullable.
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

@Suppress("UNCHECKED_CAST")
object CaptureMethodSurveySchemaSerializer : GeneratedSerializer<CaptureMethodSurveySchema> {
    /**
     * The third argument is the element count, and the elements below take indices 0, 1 and 2 in
     * the order they are added.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "ai.pelvabex.flightrecorder.ui.models.CaptureMethodSurveySchema",
        this,
        3,
    ).apply {
        addElement("title", false)
        addElement("description", false)
        // Only questions is marked optional, so input may omit it, while title and description are
        // declared required.
        addElement("questions", true)
    }

    /**
     * Entries follow the descriptor's indices, and the questions serializer is wrapped as nullable
     * so that a null list can be written and read.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        (CaptureMethodSurveySchema.childSerializers[2] as KSerializer<Any>).nullable,
    )

    override fun serialize(
        encoder: Encoder,
        value: CaptureMethodSurveySchema,
    ) {
        val output = encoder.beginStructure(descriptor)
        val childSerializers = CaptureMethodSurveySchema.childSerializers
        output.encodeStringElement(descriptor, 0, value.title)
        output.encodeStringElement(descriptor, 1, value.description)
        // Questions is written when the format asks for defaults or when it is non-null, so a null
        // list with defaults off is left out of the output.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.questions != null) {
            output.encodeNullableSerializableElement(descriptor, 2, childSerializers[2] as KSerializer<Any>, value.questions)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CaptureMethodSurveySchema {
        val input = decoder.beginStructure(descriptor)
        val childSerializers = CaptureMethodSurveySchema.childSerializers

        // Bit mask of the elements that were present in the input
        var seen = 0
        var questions: List<CaptureMethodQuestion>? = null
        var title: String? = null
        var description: String? = null

        // In sequential mode all three elements arrive in declared order, so every presence bit is
        // set: 1 or 2 or 4 gives 7.
        if (input.decodeSequentially()) {
            title = input.decodeStringElement(descriptor, 0)
            description = input.decodeStringElement(descriptor, 1)
            questions = input.decodeNullableSerializableElement(
                descriptor,
                2,
                childSerializers[2] as KSerializer<List<CaptureMethodQuestion>?>,
                questions,
            )
            seen = 7
        } else {
            // Otherwise elements come in whatever order the input has, and each read sets its own
            // bit. For example, input holding only title and questions ends with seen = 1 or 4 =
            // 5.
            loop1@while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop1
                    0 -> {
                        title = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        description = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        questions = input.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            childSerializers[2] as KSerializer<List<CaptureMethodQuestion>?>,
                            questions,
                        )
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)

        // The mask comes first, then the three values; any element that was not read is still null
        // here.
        return CaptureMethodSurveySchema(
            seen,
            title,
            description,
            questions,
        )
    }
}
