/*
 * Pairs a video URL with its id; PresignedVideoSerializer controls its serialized form.
 */
package ai.pelvabex.flightrecorder

import kotlinx.serialization.Serializable

@Serializable(with = PresignedVideoSerializer::class)
data class PresignedVideo(val url: String, val videoId: String) {
}
