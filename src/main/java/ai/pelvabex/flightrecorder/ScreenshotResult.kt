/*
 * Holds one screenshot outcome, a CapturedFrame or a Throwable, settable exactly once and only on
 * the main thread. Callbacks added before the outcome are queued and fired when it arrives, and
 * later ones fire at once. recover builds a fallback chain on top of this.
 */
package ai.pelvabex.flightrecorder

import android.os.Looper

internal class ScreenshotResult(val id: Int = 0) {

    private val listeners = arrayListOf<CallbackPair>()
    var screenshot: CapturedFrame? = null
        private set
    var error: Throwable? = null
        private set

    fun setScreenshot(screenshot: CapturedFrame) {
        // The set-once check comes before the thread check, so a repeat call throws
        // IllegalStateException even off the main thread.
        if (this.screenshot != null || error != null)
            throw IllegalStateException("attempted to set ScreenshotResult content multiple times")
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalAccessException("The method can be called only on the main thread")
        this.screenshot = screenshot
        listeners.forEach { it.onSuccess(screenshot) }
        // Clearing stops any callback from firing twice and releases them after completion.
        listeners.clear()
    }

    fun setError(error: Throwable) {
        if (screenshot != null || this.error != null)
            throw IllegalStateException("attempted to set ScreenshotResult content multiple times")
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalAccessException("The method can be called only on the main thread")
        this.error = error
        listeners.forEach { it.onError(error) }
        listeners.clear()
    }

    fun recover(resultProvider: () -> ScreenshotResult): ScreenshotResult {
        val result = ScreenshotResult()
        addCallback(
            { result.setScreenshot(it) },
            { e ->
                val otherResult = resultProvider()
                otherResult.addCallback(
                    { result.setScreenshot(it) },
                    { result.setError(it) }
                )
            }
        )
        return result
    }

    fun addCallback(onSuccess: (CapturedFrame) -> Unit, onError: (Throwable) -> Unit): ScreenMarker {
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalAccessException("The method can be called only on the main thread")
        val screenshot = this.screenshot
        val error = this.error
        if (screenshot != null) {
            onSuccess(screenshot)
            return NoOpHolder.noOpCollector
        } else if (error != null) {
            onError(error)
            return NoOpHolder.noOpCollector
        }
        val collector = CallbackPair(onSuccess, onError)
        listeners += collector
        return collector
    }
}
