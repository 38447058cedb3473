/*
 * Serializes Answer as a structure of two required string elements: questionId at index 0 and
 * response at index 1. This is the shape the serialization plugin generates. The descriptor,
 * childSerializers and both directions share these indices, so a new field must be added in all of
 * them. Deserialization records which elements arrived in a bit mask and passes it to Answer's
 * constructor along with the values, which may be null. The suppression lets the file use library
 * declarations that are not public, such as StringSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object AnswerSerializer : GeneratedSerializer<Answer> {
    /**
     * The false flags mark both elements as not optional, and the count 2 must match the number of
     * addElement calls.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.pelvabex.flightrecorder.ui.models.Answer", this, 2).apply {
        addElement("questionId", false)
        addElement("response", false)
    }

    /**
     * The order of these serializers follows the element indices, 0 then 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer,
            StringSerializer,
        )
    }

    override fun serialize(encoder: Encoder, value: Answer) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.questionId)
        compositeEncoder.encodeStringElement(descriptor, 1, value.response)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): Answer {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var questionId : String? = null
        var response : String? = null
        // Bit mask of the elements that were read
        var seenMask = 0
        // When the format reads elements in declaration order, both strings are read directly and
        // the mask is 3, with bits 0 and 1 set.
        if (compositeDecoder.decodeSequentially()) {
            questionId = compositeDecoder.decodeStringElement(descriptor, 0)
            response = compositeDecoder.decodeStringElement(descriptor, 1)
            seenMask = 3
        } else {
            var notDone = true

            while (notDone) {
                when(val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> notDone = false
                    0 -> {
                        questionId = compositeDecoder.decodeStringElement(descriptor, 0)
                        // Bit 0 marks questionId; if only response arrives, the mask ends as 2.
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        response = compositeDecoder.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        return Answer(seenMask, questionId, response)
    }
}
