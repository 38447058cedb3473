/*
 * Saves screenshots as lossy WEBP files in a screenshots folder under the app's private files
 * directory and reads them back as bitmaps. The folder is resolved once, at construction; if that
 * throws, every method throws ScreenshotsFolderException instead of touching disk. Loading can
 * take a BitmapCache so that decoding fills a recycled bitmap of the right size instead of
 * allocating a new one.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class BitmapDiskStore(context: Context) {
    /**
     * Null only when building or creating the folder threw; mkdir returning false still leaves a
     * non-null path.
     */
    private val screenshotDir: File? = try {
        val screenshotDir = File(context.filesDir, "screenshots")
        if (!screenshotDir.exists()) {
            screenshotDir.mkdir()
        }
        screenshotDir
    } catch (t: Throwable) {
        null
    }

    /**
     * An existing file with the same name is overwritten. API 30 and above use the explicit lossy
     * WEBP format and older versions use the plain WEBP format, both at quality 50.
     */
    fun saveBitmap(bitmap: Bitmap, filename: String) {
        val screenshotDir = screenshotDir ?: throw ScreenshotsFolderException()
        val imageFile = File(screenshotDir.path, filename)
        if (!imageFile.exists()) {
            imageFile.createNewFile()
        }
        FileOutputStream(imageFile).use { outputStream ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(
                    Bitmap.CompressFormat.WEBP_LOSSY,
                    50,
                    outputStream
                )
            } else {
                @Suppress("DEPRECATION")
                bitmap.compress(Bitmap.CompressFormat.WEBP, 50, outputStream)
            }
        }
    }

    /**
     * A missing file throws FileNotFoundException, while a decode failure is logged and returns
     * null. With a cache, the file is read twice: once for its bounds only, then decoded into the
     * cached bitmap.
     */
    fun loadBitmap(name: String, bitmapCache: BitmapCache?): Bitmap? {
        val screenshotDir = screenshotDir ?: throw ScreenshotsFolderException()
        val imageFile = File(screenshotDir.path, name)
        if (!imageFile.exists()) {
            throw FileNotFoundException("The file $name was not found")
        }
        return if (bitmapCache != null) {
            // Read only the dimensions first so a matching bitmap can be reused for decoding
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(imageFile.absolutePath, options)
            val width = options.outWidth
            val height = options.outHeight
            val config = options.inPreferredConfig

            // If the decoder cannot reuse this bitmap, its exception is caught below and null is
            // returned.
            val bitmap = bitmapCache.obtainBitmap(width, height, config)
            val useOptions = BitmapFactory.Options().apply {
                inBitmap = bitmap
            }
            try {
                BitmapFactory.decodeFile(imageFile.absolutePath, useOptions)
            } catch (e: Exception) {
                LogUtil.logException("DiskStorage", e)
                null
            }
        } else {
            try {
                BitmapFactory.decodeFile(imageFile.absolutePath)
            } catch (e: Exception) {
                LogUtil.logException("DiskStorage", e)
                null
            }
        }
    }

    fun deleteScreenshot(name: String) {
        val screenshotDir = screenshotDir ?: throw ScreenshotsFolderException()
        val file = File(screenshotDir, "$name.png")
        if (file.delete()) {
            LogUtil.logWarning("DiskStorage", "File $file deleted successfully.")
        } else {
            LogUtil.logWarning("DiskStorage", "File $file could not be deleted.")
        }
    }

    fun listScreenshots(): Array<File>? {
        val screenshotDir = screenshotDir ?: throw ScreenshotsFolderException()
        val persistedFiles = screenshotDir.listFiles()
        LogUtil.logInfo("DiskStorage", "persistedFiles: ${persistedFiles?.size} files found")
        return persistedFiles
    }
}
