/*
 * Defines a serializable result that holds a list of answers.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded under the fixed serial name below, not this class's package path.
 */
@Serializable
@SerialName("ai.pelvabex.flightrecorder.ui.models.CaptureMethodResult")
data class CaptureMethodResult(val questions: List<Answer>)
