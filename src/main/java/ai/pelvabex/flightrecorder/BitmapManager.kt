package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.util.Size
import java.nio.ByteBuffer
import java.util.Arrays

/**
 * Chooses the first encoder-supported output size per orientation and hashes bitmap pixels through
 * one reused buffer.
 */
class BitmapManager {
    private var pixelBuffer: ByteBuffer? = null
    private var bufferSize: Int = 0
    /**
     * If no listed size has an encoder, the last and smallest entry is used without any check.
     */
    val landscapeSize = landscapeSizes.firstOrNull { size ->
        isEncoderSupported(size)
    } ?: landscapeSizes.last()
    val portraitSize = portraitSizes.firstOrNull { size ->
        isEncoderSupported(size)
    } ?: portraitSizes.last()


    init {
        LogUtil.logInfo(
            "BitmapManager",
            "Selected Size Portrait ${portraitSize.width} x ${portraitSize.height}"
        )
    }

    /**
     * Hash is Arrays.hashCode over the raw pixel bytes, so equal pixels give equal strings;
     * distinct frames can still collide.
     */
    fun computeBitmapHash(bitmap: Bitmap): String {
        val byteCount = bitmap.allocationByteCount

        // Initialize buffer or reinitialize if size changes
        if (pixelBuffer == null) {
            bufferSize = byteCount
            pixelBuffer = ByteBuffer.allocate(byteCount)
        } else if (bufferSize != byteCount) {
            bufferSize = byteCount
            pixelBuffer = ByteBuffer.allocate(byteCount)
        }

        pixelBuffer?.let { buffer ->
            bitmap.copyPixelsToBuffer(buffer)
            val hash = Arrays.hashCode(buffer.array()).toString()

            // Reset the buffer so it can be reused for the next bitmap
            buffer.clear()
            return hash
        }
        return ""
    }

    companion object {
        @Volatile
        @JvmField internal var sharedInstance: BitmapManager? = null

        @JvmStatic
        fun getInstance(): BitmapManager {
            // Double-checked locking: the volatile read avoids locking once the instance exists,
            // and the second check stops two threads creating two instances.
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: BitmapManager().also { sharedInstance = it }
            }
        }

        val landscapeSizes = listOf(
            Size(1280, 720),
            Size(480, 360),   // 4:3 ratio
        )

        /**
         * Ordered from largest to smallest; the first size an encoder accepts wins.
         */
        val portraitSizes = listOf(
            Size(720, 1280),
            Size(608, 1080),
            Size(360, 480),   // 4:3 ratio
            Size(480, 360),   // 4:3 ratio
        )

        fun rotateAndScale(
            original: Bitmap,
            newWidth: Int?,
            newHeight: Int?
        ): Bitmap {
            val matrix = android.graphics.Matrix()
            matrix.postRotate(90f)  // First rotate 90 degrees

            // Scaling needs both dimensions; if either is null, the bitmap is only rotated.
            if (newWidth != null && newHeight != null) {
                // Calculate and apply scaling
                val scaleX = newWidth.toFloat() / original.height
                val scaleY = newHeight.toFloat() / original.width
                val scale = minOf(scaleX, scaleY)
                matrix.postScale(scale, scale)
            }

            return Bitmap.createBitmap(
                original,
                0, 0,
                original.width, original.height,
                matrix, true
            )
        }

        fun isEncoderSupported(videoSize: Size): Boolean {
            val mimeType = "video/avc"

            // Create the format for the given video size
            val mediaFormat: MediaFormat = MediaFormat.createVideoFormat(
                mimeType,
                videoSize.getWidth(),
                videoSize.getHeight()
            )
            // Baseline profile is required so the check matches what the encoder will actually be
            // asked to configure.
            mediaFormat.setInteger(
                MediaFormat.KEY_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
            )

            // Use MediaCodecList to find an encoder that supports this format
            val codecList = MediaCodecList(MediaCodecList.REGULAR_CODECS)

            try {
                // Check if an encoder exists for the given format (i.e., image dimensions)
                val encoderName = codecList.findEncoderForFormat(mediaFormat)

                // If encoderName is non-null, the encoder supports the video dimensions
                return encoderName != null
            } catch (e: Exception) {
                // If there's an exception, return false indicating that the format is not supported
                return false
            }
        }
    }
}
