package ai.pelvabex.flightrecorder

import android.app.Activity
import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * Orchestrates multiple fallback strategies for capturing screenshots
 * Tries strategies in order until one succeeds
 */
internal class FallbackHandler(
    activity: Activity,
    strategies: ArrayList<ActivityScreenshotter>,
    panelRenderer: WindowBitmapRenderer
) {
    val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * The renderer-backed strategy is always appended last, so it runs only after every
     * caller-supplied strategy has failed; an empty list still leaves this one.
     */
    val strategies: List<ActivityScreenshotter> = strategies + ActivityScreenshotter(panelRenderer)

    /**
     * Attempts to capture a screenshot using available fallback strategies
     *
     * @return Result containing a CapturedFrame on success or an exception on failure
     */
    fun captureScreenshot(bitmapCache: BitmapCache?): ScreenshotResult {
        // Only a weak reference is held, so the activity can be collected; a null here reports an
        // error result rather than throwing.
        val activity: Activity? = activityRef.get()
        if (activity == null) {
            return ScreenshotResult(0).also {
                it.setError(PixelCopyException("Can't make a screenshot because Activity was garbage collected"))
            }
        }

        // The sequence is lazy, so strategies after the first non-null bitmap are never invoked.
        val bitmap = strategies.asSequence()
            .map { tryStrategy(activity, bitmapCache, it) }
            .filterNotNull()
            .firstOrNull()

        return if (bitmap != null) {
            ScreenshotResult(0).also {
                it.setScreenshot(CapturedFrame(bitmap, System.currentTimeMillis()))
            }
        } else {
            ScreenshotResult(0).also {
                it.setError(PixelCopyException("All fallback strategies failed"))
            }
        }
    }

    private fun tryStrategy(
        activity: Activity,
        bitmapCache: BitmapCache?,
        strategy: ActivityScreenshotter
    ): Bitmap? {
        // An exception from one strategy counts the same as a null result and moves on to the next
        // instead of aborting the capture.
        return try {
            strategy.captureActivity(activity, bitmapCache)
        } catch (e: Exception) {
            null
        }
    }

}
