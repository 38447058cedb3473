package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a [CapturedFrame] as an image file to disk. Also handles the compression and format conversion of the image.
 *
 * @param format The format to use for compression of the image.
 */
internal class ScreenshotSaver(
    private val format: Bitmap.CompressFormat
) {
    // Compresses the frame's bitmap at quality 50 into the target file
    fun saveToFile(
        targetFile: File,
        screenshot: CapturedFrame,
    ) {
        // The file is created if absent and then overwritten with the compressed image.
        val bitmap = screenshot.bitmap

        if (!targetFile.exists()) {
            targetFile.createNewFile()
        }

        val outputStream = FileOutputStream(targetFile)
        // Quality 50 trades detail for size; formats such as PNG ignore the quality value.
        bitmap.compress(format, 50, outputStream)
        // The stream is not closed if compress throws.
        outputStream.close()
    }
}
