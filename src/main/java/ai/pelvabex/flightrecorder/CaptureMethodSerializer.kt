@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CaptureMethodSerializer : GeneratedSerializer<CaptureMethod> {
  /**
   * Element order fixes the indexes used by serialize, deserialize and childSerializers;
   * reordering here must be mirrored in all three.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "ai.pelvabex.flightrecorder.ui.models.CaptureMethod", this, 11).also {
      it.addElement("createdAt", isOptional = false)
      it.addElement("updatedAt", isOptional = false)
      it.addElement("captureId", isOptional = false)
      it.addElement("projectId", isOptional = false)
      it.addElement("status", isOptional = false)
      it.addElement("actionType", isOptional = false)
      it.addElement("surveyId", isOptional = false)
      it.addElement("surveyVersion", isOptional = false)
      // The only optional element, so the bitmask passed to the constructor may lack bit 256 and
      // the class default applies.
      it.addElement("surveyAccessKey", isOptional = true)
      it.addElement("createdUserId", isOptional = false)
      it.addElement("surveySchema", isOptional = false)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val childSerializers = CaptureMethod.childSerializers
    // Slots 4 and 5 come from the class's own serializer table, so enum serializers stay defined
    // in one place.
    return arrayOf(String.serializer(), String.serializer(),
        Int.serializer(), String.serializer(),
        childSerializers[4], childSerializers[5], String.serializer(), String.serializer(),
        String.serializer().nullable, String.serializer(),
        CaptureMethodSurveySchemaSerializer)
  }

  override fun serialize(encoder: Encoder, `value`: CaptureMethod) {
    val it = descriptor
    val output = encoder.beginStructure(it)
    val childSerializers = CaptureMethod.childSerializers
    output.encodeStringElement(it, 0, value.createdAt)
    output.encodeStringElement(it, 1, value.updatedAt)
    output.encodeIntElement(it, 2, value.captureId)
    output.encodeStringElement(it, 3, value.projectId)
    output.encodeSerializableElement(it, 4, childSerializers[4] as KSerializer<CaptureStatus>, value.status)
    output.encodeSerializableElement(it, 5, childSerializers[5] as KSerializer<ActionType>, value.actionType)
    output.encodeStringElement(it, 6, value.surveyId)
    output.encodeStringElement(it, 7, value.surveyVersion)
    // A null access key is skipped unless the format asks for defaults to be written, keeping
    // output short.
    if (output.shouldEncodeElementDefault(it, 8) || value.surveyAccessKey != null) {
        output.encodeNullableSerializableElement(it, 8, String.serializer(), value.surveyAccessKey)
    }

    output.encodeStringElement(it, 9, value.createdUserId)
    output.encodeSerializableElement(it, 10, CaptureMethodSurveySchemaSerializer,
        value.surveySchema)
    output.endStructure(it)
  }

  override fun deserialize(decoder: Decoder): CaptureMethod {
    val it = descriptor
    val input = decoder.beginStructure(it)
    val childSerializers = CaptureMethod.childSerializers
    var flag = true
    var index = 0
    var local: String? = null
    var local1: String? = null
    var local2 = 0
    var local3: String? = null
    var local4: CaptureStatus? = null
    var local5: ActionType? = null
    var local6: String? = null
    var local7: String? = null
    var local8: String? = null
    var local9: String? = null
    var local10: CaptureMethodSurveySchema? = null
    // Formats that guarantee every element in order skip the index loop.
    if (input.decodeSequentially()) {
      // Elements arrive in declaration order, so all of them are present
      local = input.decodeStringElement(it, 0)
      local1 = input.decodeStringElement(it, 1)
      local2 = input.decodeIntElement(it, 2)
      local3 = input.decodeStringElement(it, 3)
      local4 = input.decodeSerializableElement(it, 4, childSerializers[4] as KSerializer<CaptureStatus>, local4)
      local5 = input.decodeSerializableElement(it, 5, childSerializers[5] as KSerializer<ActionType>, local5)
      local6 = input.decodeStringElement(it, 6)
      local7 = input.decodeStringElement(it, 7)
      local8 = input.decodeNullableSerializableElement(it, 8, String.serializer(), local8)
      local9 = input.decodeStringElement(it, 9)
      local10 = input.decodeSerializableElement(it, 10, CaptureMethodSurveySchemaSerializer, local10)
      // 2047 is bits 0 through 10 all set, that is 2^11 - 1, marking all eleven elements as seen.
      index = 2047
    } else {
    while (flag) {
      // Each element sets its own bit, for example index 3 sets 8; the constructor uses the mask
      // to detect missing required fields.
      when (val decodeElementIndex = input.decodeElementIndex(it)) {
        -1 -> flag = false
        0 -> {
          local = input.decodeStringElement(it, 0)
          index = index or 1
        }
        1 -> {
          local1 = input.decodeStringElement(it, 1)
          index = index or 2
        }
        2 -> {
          local2 = input.decodeIntElement(it, 2)
          index = index or 4
        }
        3 -> {
          local3 = input.decodeStringElement(it, 3)
          index = index or 8
        }
        4 -> {
          local4 = input.decodeSerializableElement(it, 4, childSerializers[4] as KSerializer<CaptureStatus>, local4)
          index = index or 16
                }
        5 -> {
          local5 = input.decodeSerializableElement(it, 5, childSerializers[5] as KSerializer<ActionType>, local5)
          index = index or 32
                }
        6 -> {
          local6 = input.decodeStringElement(it, 6)
          index = index or 64
        }
        7 -> {
          local7 = input.decodeStringElement(it, 7)
          index = index or 128
        }
        8 -> {
          local8 = input.decodeNullableSerializableElement(it, 8, String.serializer(), local8)
          index = index or 256
        }
        9 -> {
          local9 = input.decodeStringElement(it, 9)
          index = index or 512
        }
        10 -> {
          local10 = input.decodeSerializableElement(it, 10, CaptureMethodSurveySchemaSerializer,
                    local10)
          index = index or 1024
                }
        else -> throw UnknownFieldException(decodeElementIndex)
      }
    }
    }
    // endStructure must follow the last read so the decoder can consume the closing token.
    input.endStructure(it)
    return CaptureMethod(
      index, local, local1, local2, local3, local4, local5, local6, local7, local8, local9,
      local10)
  }
}
