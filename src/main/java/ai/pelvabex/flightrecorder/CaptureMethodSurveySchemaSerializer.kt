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
     * Three elements; only questions is optional and may be absent from the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "ai.pelvabex.flightrecorder.ui.models.CaptureMethodSurveySchema",
        this,
        3,
    ).apply {
        addElement("title", false)
        addElement("description", false)
        addElement("questions", true)
    }

    /**
     * Order must match element indices 0 to 2 in the descriptor.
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
        val d = encoder.beginStructure(descriptor)
        val cs = CaptureMethodSurveySchema.childSerializers
        d.encodeStringElement(descriptor, 0, value.title)
        d.encodeStringElement(descriptor, 1, value.description)
        // Questions are written when non-null, or when the format asks to encode defaults.
        if (d.shouldEncodeElementDefault(descriptor, 2) || value.questions != null) {
            d.encodeNullableSerializableElement(descriptor, 2, cs[2] as KSerializer<Any>, value.questions)
        }
        d.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): CaptureMethodSurveySchema {
        val ssd = decoder.beginStructure(descriptor)
        val cs = CaptureMethodSurveySchema.childSerializers

        // Bit mask of the elements that were present in the input
        var seen = 0
        var qu: List<CaptureMethodQuestion>? = null
        var te: String? = null
        var de: String? = null

        // Sequential formats deliver all fields in order, so every bit is marked present: 1 | 2 |
        // 4 = 7.
        if (ssd.decodeSequentially()) {
            te = ssd.decodeStringElement(descriptor, 0)
            de = ssd.decodeStringElement(descriptor, 1)
            qu = ssd.decodeNullableSerializableElement(
                descriptor,
                2,
                cs[2] as KSerializer<List<CaptureMethodQuestion>?>,
                qu,
            )
            seen = 7
        } else {
            // Otherwise fields may arrive in any order; each sets its bit, e.g. title and
            // questions give seen = 5.
            loop1@while (true) {
                when (val index = ssd.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop1
                    0 -> {
                        te = ssd.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        de = ssd.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        qu = ssd.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            cs[2] as KSerializer<List<CaptureMethodQuestion>?>,
                            qu,
                        )
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        ssd.endStructure(descriptor)

        // The mask is handed to the constructor, which uses it to tell absent fields from supplied
        // ones.
        return CaptureMethodSurveySchema(
            seen,
            te,
            de,
            qu,
        )
    }
}
