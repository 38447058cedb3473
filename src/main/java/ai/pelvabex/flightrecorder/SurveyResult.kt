package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * Holds survey answers as plain string key and value pairs for serialization.
 */
@Serializable
data class SurveyResult(
    val result: Map<String,String>
)
