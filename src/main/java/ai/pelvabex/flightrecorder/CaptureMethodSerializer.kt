/*
 * Encodes and decodes CaptureMethod as an 11-element structure whose element indices 0 to 10 are
 * shared by descriptor, childSerializers, serialize and deserialize, so adding, removing or
 * reordering a field means changing all four together. Status and action type use the serializers
 * at indices 4 and 5 of CaptureMethod.childSerializers, and the survey schema uses
 * CaptureMethodSurveySchemaSerializer. Deserialization gathers values into locals plus a bitmask
 * of elements read, then hands both to the CaptureMethod constructor. Internal kotlinx
 * serialization classes are used, so visibility checks are suppressed for the whole file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ai.pelvabex.flightrecorder

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CaptureMethodSerializer : GeneratedSerializer<CaptureMethod> {
  /**
   * The count 11 must equal the number of addElement calls, and each element's index is its
   * position in this list.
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
      // Only this element is optional, so input may leave the surveyAccessKey key out and still
      // decode.
      it.addElement("surveyAccessKey", isOptional = true)
      it.addElement("createdUserId", isOptional = false)
      it.addElement("surveySchema", isOptional = false)
  }

  /**
   * Returns one serializer per element in index order, with Int at index 2 for captureId and a
   * nullable String at index 8 for surveyAccessKey.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val childSerializers = CaptureMethod.childSerializers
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
    // The unchecked cast holds only while CaptureMethod.childSerializers[4] serializes
    // CaptureStatus; if that changes, the mismatch shows up at runtime, not at compile time.
    output.encodeSerializableElement(it, 4, childSerializers[4] as KSerializer<CaptureStatus>, value.status)
    output.encodeSerializableElement(it, 5, childSerializers[5] as KSerializer<ActionType>, value.actionType)
    output.encodeStringElement(it, 6, value.surveyId)
    output.encodeStringElement(it, 7, value.surveyVersion)
    // The key is skipped only when it is null and the format does not ask for defaults; a null key
    // with shouldEncodeElementDefault false leaves element 8 out of the output.
    if (output.shouldEncodeElementDefault(it, 8) || value.surveyAccessKey != null) {
        output.encodeNullableSerializableElement(it, 8, String.serializer(), value.surveyAccessKey)
    }

    output.encodeStringElement(it, 9, value.createdUserId)
    output.encodeSerializableElement(it, 10, CaptureMethodSurveySchemaSerializer,
        value.surveySchema)
    output.endStructure(it)
  }

  /**
   * Formats that promise declaration order are read straight through; all others are read by
   * polling decodeElementIndex until DECODE_DONE.
   */
  override fun deserialize(decoder: Decoder): CaptureMethod {
    val it = descriptor
    val input = decoder.beginStructure(it)
    val childSerializers = CaptureMethod.childSerializers
    // flag keeps the loop running, and seen gets bit (1 shl i) once element i has been read.
    var flag = true
    var seen = 0
    var createdAt: String? = null
    var updatedAt: String? = null
    // captureId cannot start as null, so only bit 4 of seen tells a decoded 0 apart from a missing
    // value.
    var captureId = 0
    var projectId: String? = null
    var status: CaptureStatus? = null
    var actionType: ActionType? = null
    var surveyId: String? = null
    var surveyVersion: String? = null
    var surveyAccessKey: String? = null
    var createdUserId: String? = null
    var surveySchema: CaptureMethodSurveySchema? = null
    if (input.decodeSequentially()) {
      // Elements arrive in declaration order, so all of them are present
      createdAt = input.decodeStringElement(it, 0)
      updatedAt = input.decodeStringElement(it, 1)
      captureId = input.decodeIntElement(it, 2)
      projectId = input.decodeStringElement(it, 3)
      status = input.decodeSerializableElement(it, 4, childSerializers[4] as KSerializer<CaptureStatus>, status)
      actionType = input.decodeSerializableElement(it, 5, childSerializers[5] as KSerializer<ActionType>, actionType)
      surveyId = input.decodeStringElement(it, 6)
      surveyVersion = input.decodeStringElement(it, 7)
      surveyAccessKey = input.decodeNullableSerializableElement(it, 8, String.serializer(), surveyAccessKey)
      createdUserId = input.decodeStringElement(it, 9)
      surveySchema = input.decodeSerializableElement(it, 10, CaptureMethodSurveySchemaSerializer, surveySchema)
      // 2047 is 2^11 − 1, which sets all 11 low bits and marks every element as read.
      seen = 2047
    } else {
    while (flag) {
      // Indices can arrive in any order; a repeated index overwrites the earlier value and sets
      // the same bit again.
      when (val decodeElementIndex = input.decodeElementIndex(it)) {
        CompositeDecoder.DECODE_DONE -> flag = false
        0 -> {
          createdAt = input.decodeStringElement(it, 0)
          seen = seen or 1
        }
        1 -> {
          updatedAt = input.decodeStringElement(it, 1)
          seen = seen or 2
        }
        2 -> {
          captureId = input.decodeIntElement(it, 2)
          seen = seen or 4
        }
        3 -> {
          projectId = input.decodeStringElement(it, 3)
          seen = seen or 8
        }
        4 -> {
          status = input.decodeSerializableElement(it, 4, childSerializers[4] as KSerializer<CaptureStatus>, status)
          seen = seen or 16
                }
        5 -> {
          actionType = input.decodeSerializableElement(it, 5, childSerializers[5] as KSerializer<ActionType>, actionType)
          seen = seen or 32
                }
        6 -> {
          surveyId = input.decodeStringElement(it, 6)
          seen = seen or 64
        }
        7 -> {
          surveyVersion = input.decodeStringElement(it, 7)
          seen = seen or 128
        }
        8 -> {
          surveyAccessKey = input.decodeNullableSerializableElement(it, 8, String.serializer(), surveyAccessKey)
          seen = seen or 256
        }
        9 -> {
          createdUserId = input.decodeStringElement(it, 9)
          seen = seen or 512
        }
        10 -> {
          surveySchema = input.decodeSerializableElement(it, 10, CaptureMethodSurveySchemaSerializer,
                    surveySchema)
          seen = seen or 1024
                }
        else -> throw UnknownFieldException(decodeElementIndex)
      }
    }
    }
    input.endStructure(it)
    // seen goes first so the constructor gets the set of elements that were present; input missing
    // only updatedAt gives 2047 − 2 = 2045.
    return CaptureMethod(
      seen, createdAt, updatedAt, captureId, projectId, status, actionType, surveyId, surveyVersion, surveyAccessKey, createdUserId,
      surveySchema)
  }
}
