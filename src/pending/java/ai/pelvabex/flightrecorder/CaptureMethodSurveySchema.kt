package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * questions defaults to null, so JSON without that field still deserializes.
 */
@Serializable
data class CaptureMethodSurveySchema(
  val title: String,
  val description: String,
  val questions: List<CaptureMethodQuestion>? = null,
)
