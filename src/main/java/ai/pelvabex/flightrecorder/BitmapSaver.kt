/*
 * Saves a bitmap as WebP without waiting on the write: it picks an output name and a format for
 * the running Android version, then launches BitmapSaveCoroutine on the main dispatcher with both
 * callbacks.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// ---------------------------------------------------------------------------
// BitmapSaver
//
// Bitmap を WebP で保存し、成否をコールバックで通知する。
// ---------------------------------------------------------------------------
internal object BitmapSaver {

    /**
     * Bitmap をファイルに保存する。
     * - 元のファイル名が空の場合は何もしない
     */
    fun saveBitmapAsWebp(
        context: Context,
        bitmap: Bitmap,
        originalFileName: String,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // An empty name returns at once, so neither callback is ever called.
        if (originalFileName.isEmpty()) return
        val outName = FileNames.nextEditFileName(originalFileName)
        // Android R 以上では WEBP_LOSSY を使う
        val compressFormat = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bitmap.CompressFormat.WEBP_LOSSY
        } else {
            @Suppress("DEPRECATION")
            Bitmap.CompressFormat.WEBP
        }
        // Each call makes its own scope, so the save is not tied to any lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            BitmapSaveCoroutine(context, bitmap, outName, compressFormat, onSuccess, onError, originalFileName).save()
        }
    }
}
