/*
 * Writes a PresignedVideo as a structure of two string elements, url at index 0 and videoId at
 * index 1, and reads them back in whatever order the format gives. The suppression lets the file
 * call the library's internal throwMissingFieldException, which reports which required elements
 * were absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object PresignedVideoSerializer : KSerializer<PresignedVideo> {
    /**
     * Indices 0 and 1 follow the order of these elements, and serialize and deserialize address
     * them only by index, so the three must change together.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.pelvabex.flightrecorder.ui.models.PresignedVideo") {
        element<String>("url")
        element<String>("videoId")
    }

    override fun serialize(encoder: Encoder, value: PresignedVideo) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.url)
            encodeStringElement(descriptor, 1, value.videoId)
        }
    }

    override fun deserialize(decoder: Decoder): PresignedVideo {
        return decoder.decodeStructure(descriptor) {
            var url: String? = null
            var videoId: String? = null
            var seen = 0

            // Formats that promise declared order skip the index loop and read both directly, so
            // seen is set to 3 to pass the missing-field check.
            if (decodeSequentially()) {
                url = decodeStringElement(descriptor, 0)
                videoId = decodeStringElement(descriptor, 1)
                seen = 3
            } else {
                // Elements may arrive in any order here; a repeated element overwrites the earlier
                // value, and any index past 1 throws.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            url = decodeStringElement(descriptor, 0)
                            // Bit 1 marks url and bit 2 marks videoId, so seen is 3 only when both
                            // were read.
                            seen = seen or 1
                        }
                        1 -> {
                            videoId = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // Both fields are required
            if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)

            // Both values were assigned once the check above passes, so these assertions hold.
            PresignedVideo(url!!, videoId!!)
        }
    }
}
