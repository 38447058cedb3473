package ai.pelvabex.flightrecorder

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * filename is the file written, oldFileName the file deleted afterwards.
 */
class BitmapSaveCoroutine(
    private val context: Context,
    private val bitmap: Bitmap,
    private val filename: String,
    private val compressFormat: Bitmap.CompressFormat,
    private val onSuccess: (String) -> Unit,
    private val onError: (Exception) -> Unit,
    private val oldFileName: String
) {
    fun save() {
        try {
            // Save the image to a file in the app's internal storage
            val file = File(context.applicationContext.filesDir, filename)
            if (!file.exists()) {
                file.createNewFile()
            }
            // Quality 50 applies only to lossy formats; PNG ignores it.
            val written = FileOutputStream(file).use { bitmap.compress(compressFormat, 50, it) }
            if (!written) throw IOException("The bitmap could not be written to $filename")
            onSuccess(filename)
        } catch (e: Exception) {
            onError(e)
            // The old file stays when the new image could not be written.
            return
        }

        // Runs only after the write succeeded, so the old file is not removed after onError.
        try {
            // Delete the file named by oldFileName if it exists
            val file = File(context.applicationContext.filesDir, oldFileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            LogUtil.logException("ScreenshotRecorderManag", e)
        }
    }
}
