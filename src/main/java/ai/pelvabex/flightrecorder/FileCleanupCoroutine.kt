/*
 * Deletes the encoder's output file on the IO dispatcher. Any exception, whether from getting the
 * file or from deleting it, is logged and not rethrown.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileCleanupCoroutine(
    private val encoder: ScreenshotVideoEncoder,
) {
    suspend fun run() {
        try {
            val targetFile = encoder.getOutputFile()
            withContext(Dispatchers.IO) {
                FileDeleter(targetFile).deleteFile()
            }
        } catch (e: Exception) {
            LogUtil.logException("PulseMediaEncoder", e)
        }
    }
}
