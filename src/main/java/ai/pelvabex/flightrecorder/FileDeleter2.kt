package ai.pelvabex.flightrecorder

import android.content.Context

import java.io.File

object FileDeleter2 {


    /**
     * Attempts to delete a file specified by its filename using a retry mechanism.
     *
     * This function tries to delete the file up to 3 times before giving up. Each failed attempt
     * is logged, and a final error is logged if all attempts fail.
     *
     * @param context The context used to access the application's file directory.
     * @param filename The name of the file to delete.
     * @return `true` if the file was deleted, `false` otherwise.
     */
    fun deleteFile(context: Context, filename: String): Boolean {
        // attempts counts tries made so far; the loop stops after three calls to delete, so a
        // persistent failure logs three retry messages and one final error.
        var attempts = 0
        val maxAttempts = 3
        // The path resolves under the app's internal files directory; a filename containing
        // separators would point into a subdirectory.
        val fileToDelete = File(context.applicationContext.filesDir, filename)

        // Retry deletion a few times, if unsuccessful log an error message
        while (attempts < maxAttempts) {
            attempts++
            if (fileToDelete.delete()) {
                // Success returns immediately, so no error is logged when the first try works.
                return true
            }
            LogUtil.logError("FlightRecorderSdk",
                    "Failed to delete file: ${fileToDelete.absolutePath}. Retrying" +
                            " ($attempts/$maxAttempts)...")
        }

        LogUtil.logError("FlightRecorderSdk",
                "Failed to delete file after $maxAttempts attempts: ${fileToDelete.absolutePath}")
        return false
    }


}
