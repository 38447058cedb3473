/*
 * Describes a rejected MediaFormat as an error, with a readable message and a compact code built
 * from the format's bitrate, duration and, on API 23 and later, its level.
 */
package ai.pelvabex.flightrecorder

import android.media.MediaFormat
import android.os.Build

internal data class MediaFormatNotSupported(val proposedMediaFormat: MediaFormat) :
    BaseComponent() {
    override val message get() = "Media format not supported: Proposed Media Format=$proposedMediaFormat"

    // MFNS = Media Format Not Supported
    // br = bitrate, d = duration in microseconds, l = level (API 23+)

    override val code: String
        get() {
            val bitRate = proposedMediaFormat.getInteger(MediaFormat.KEY_BIT_RATE)
            val duration = proposedMediaFormat.getLong(MediaFormat.KEY_DURATION)
            val level =
                when {
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ->
                        proposedMediaFormat.getInteger(
                            MediaFormat.KEY_LEVEL
                        )
                    else -> null
                }
            val codeText =
                "MFPE:MFNS:br$bitRate:d$duration"
            // For example, bitrate 4000000 and duration 10000000 give
            // MFPE:MFNS:br4000000:d10000000 below API 23, and from API 23 on ":l" plus the level
            // is appended.
            return when {
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) -> "$codeText:l${level}"
                else -> codeText
            }
        }
}
