/*
 * Collects the logging entry points; logException writes at error level via android.util.Log under
 * the given tag, with the exception's simple class name and its full stack trace.
 */
package ai.pelvabex.flightrecorder

import android.util.Log

object LogUtil {
    // The plain message loggers produce no output; only exceptions are logged.
    fun logInfo(TAG: String, message: String) {
    }

    fun logWarning(TAG: String, message: String) {
    }

    fun logDebug(TAG: String, message: String) {
    }

    fun logError(TAG: String, message: String) {
    }

    fun logVerbose(TAG: String, message: String) {
    }

    fun logException(
        TAG: String,
        exception: Exception,
    ) {
        Log.e(TAG, "XXXX Exception of type ${exception.javaClass.simpleName} occurred:\n${exception.stackTraceToString()}")
    }
}
