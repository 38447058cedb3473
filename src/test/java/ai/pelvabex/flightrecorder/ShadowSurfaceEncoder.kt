package ai.pelvabex.flightrecorder

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.view.Surface
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The device's AVC encoder under Robolectric: ShadowMediaCodec with the input surface that its
 * native part lacks. Each frame posted to the surface, and the end of the stream, enters the codec
 * as an input buffer, which ShadowMediaCodec's own queues hand to dequeueOutputBuffer. The surface
 * draws nowhere: a frame's bytes are its number.
 */
@Implements(MediaCodec::class)
class ShadowSurfaceEncoder : ShadowMediaCodec() {
    /**
     * The real codec whose own queues carry the frames to dequeueOutputBuffer.
     */
    @field:RealObject lateinit var codec: MediaCodec
    private var frames = 0

    @Implementation
    fun createInputSurface(): Surface = object : Surface(SurfaceTexture(0)) {
        // A canvas with no backing; whatever is drawn is discarded.
        override fun lockCanvas(inOutDirty: Rect?) = Canvas()

        // Posting a frame is what queues it into the codec.
        override fun unlockCanvasAndPost(canvas: Canvas) = queue(0)
    }

    @Implementation
    fun signalEndOfInputStream() = queue(MediaCodec.BUFFER_FLAG_END_OF_STREAM)

    // A frame enters as its number; the end of the stream as an empty buffer.
    private fun queue(flags: Int) {
        // Takes a free input buffer without waiting.
        val index = codec.dequeueInputBuffer(0)
        val size = if (flags == 0) 4.also { codec.getInputBuffer(index)!!.putInt(frames) } else 0
        // Each buffer, the end of stream included, is 125 000 µs after the one before: frame 3 at
        // 375 000 µs, i.e. 8 frames per second.
        codec.queueInputBuffer(index, 0, size, frames++ * 125_000L, flags)
    }

    companion object {
        fun addAvcEncoder() {
            // The codec advertises 1280x720 AVC with surface input, which the recorder needs to
            // find an encoder.
            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720)
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true).setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true)
                        .setProfileLevels(arrayOf(CodecProfileLevel().apply {
                            profile = CodecProfileLevel.AVCProfileBaseline; level = CodecProfileLevel.AVCLevel31
                        }))
                        .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface)).build()
                ).build()
            )
        }
    }
}
