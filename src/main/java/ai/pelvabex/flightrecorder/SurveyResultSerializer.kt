/*
 * Encodes SurveyResult with kotlinx.serialization as a structure with one required element,
 * result, a map whose serializer comes from SurveyResult.childSerializers. Decoding reads that
 * element in sequential or indexed mode and hands SurveyResult a flag saying whether it was
 * present.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object SurveyResultSerializer : GeneratedSerializer<SurveyResult> {
    private val serialDescriptor =
        PluginGeneratedSerialDescriptor("ai.pelvabex.flightrecorder.ui.models.SurveyResult", this, 1).apply {
            addElement("result", false)
        }

    override val descriptor: SerialDescriptor
        get() = serialDescriptor

    // Element serializer for the "result" map, shared with SurveyResult
    @Suppress("UNCHECKED_CAST")
    private val resultSerializer: KSerializer<Map<String, Any?>>
        get() = SurveyResult.childSerializers[0] as KSerializer<Map<String, Any?>>

    /**
     * This must be the same map serializer used for encoding, since the descriptor above reads its
     * element types from here.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(SurveyResult.childSerializers[0])

    override fun serialize(encoder: Encoder, value: SurveyResult) {
        val composite = encoder.beginStructure(serialDescriptor)
        composite.encodeSerializableElement(serialDescriptor, 0, resultSerializer, value.result)
        composite.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): SurveyResult {
        val composite = decoder.beginStructure(serialDescriptor)
        var result: Map<String, Any?>? = null
        var seen = 0
        // Formats that promise every element in order skip the index loop and read element 0
        // directly.
        if (composite.decodeSequentially()) {
            result = composite.decodeSerializableElement(serialDescriptor, 0, resultSerializer, result)
            seen = 1
        } else {
            var reading = true
            while (reading) {
                when (val index = composite.decodeElementIndex(serialDescriptor)) {
                    CompositeDecoder.DECODE_DONE -> reading = false
                    0 -> {
                        result = composite.decodeSerializableElement(serialDescriptor, 0, resultSerializer, result)
                        seen = 1
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(serialDescriptor)
        // seen is 1 when result was read and 0 when the input lacked it, so an empty JSON object
        // gives SurveyResult(0, null), and the constructor decides what that means.
        return SurveyResult(seen, result)
    }
}
