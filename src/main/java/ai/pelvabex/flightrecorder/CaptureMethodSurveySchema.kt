/*
 * A survey's title, description and optional question list, read and written by
 * CaptureMethodSurveySchemaSerializer. The internal constructor rebuilds an instance from decoded
 * fields plus a bitmask of which fields were present, and childSerializers gives the field
 * serializers in declaration order.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = CaptureMethodSurveySchemaSerializer::class)
data class CaptureMethodSurveySchema(
  val title: String,
  val description: String,
  val questions: List<CaptureMethodQuestion>? = null,
) {
  /**
   * Used by the serializer: title and description must have been seen; absent questions stay null.
   */
  internal constructor(seen: Int, title: String?, description: String?, questions: List<CaptureMethodQuestion>?) : this(
    title.also {
      // Mask 3 covers the first two fields, title and description. For example, seen = 1 gives (1
      // and 3) = 1, not 3, so decoding fails here before the non-null assertions can throw.
      if (seen and 3 != 3) throwMissingFieldException(seen, 3, CaptureMethodSurveySchemaSerializer.descriptor)
    }!!,
    description!!, questions,
  )

  companion object {
    internal val childSerializers: Array<KSerializer<*>> = arrayOf(
      String.serializer(), String.serializer(), ListSerializer(CaptureMethodQuestionSerializer),
    )
  }
}
