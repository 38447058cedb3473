package ai.pelvabex.flightrecorder

import android.media.MediaFormat

/**
 * Describes a device that has no codec matching the supplied [MediaFormat].
 * @property [exception] [NullPointerException] raised while looking up the codec
 * @property [requestedMediaFormat] The [MediaFormat] for which a codec was requested
 */
data class CodecNotFoundForMediaFormat(
    val exception: NullPointerException,
    val requestedMediaFormat: MediaFormat
) : WrappedThrowable(exception) {
    override val message = "Device could not locate a codec that met the supplied MediaFormat. See error code for details."

    override val code: String
        get() {
            val builder = StringBuilder()

            // A missing mime key yields null, which is written as "mtnull".
            val mimeType = requestedMediaFormat.getString(MediaFormat.KEY_MIME)

            builder.apply {
                append("ME:")
                append("CNFFMF:")
                append("mt${mimeType}:")
                // Produces a colon-separated code such as "ME:CNFFMF:mtvideo/avc:w1280:h720";
                // getInteger throws if width or height is absent from the format.
                append("w${requestedMediaFormat.getInteger(MediaFormat.KEY_WIDTH)}:")
                append("h${requestedMediaFormat.getInteger(MediaFormat.KEY_HEIGHT)}")
                return this.toString()
            }
        }
}
