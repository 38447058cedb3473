package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

/**
 * Field names are the serialized keys, so renaming either one changes the wire format.
 */
@Serializable
internal data class PresignedVideo(val url: String, val videoId: String) {
}
