package ai.pelvabex.flightrecorder

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Two names: filename is the file written, fileName is the file deleted afterwards; mixing them up
 * deletes the new image.
 */
class BitmapSaveCoroutine(
    private val context: Context,
    private val bitmap: Bitmap,
    private val filename: String,
    private val compressFormat: Bitmap.CompressFormat,
    private val onSuccess: (String) -> Unit,
    private val onError: (Exception) -> Unit,
    private val fileName: String
) {
    fun save() {
        try {
            // Save the image to a file in the app's internal storage
            val file = File(context.applicationContext.filesDir, filename)
            if (!file.exists()) {
                file.createNewFile()
            }
            val fileOutputStream = FileOutputStream(file)
            // Quality 50 applies only to lossy formats; PNG ignores it.
            bitmap.compress(compressFormat, 50, fileOutputStream)
            fileOutputStream.close()
            onSuccess(filename)
        } catch (e: Exception) {
            onError(e)
        }

        // Runs whether or not the write succeeded, so the old file is removed even after onError.
        try {
            // Delete the file named by fileName if it exists
            val file = File(context.applicationContext.filesDir, fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            LogUtil.logException("ScreenshotRecorderManag", e)
        }
    }
}
