/*
 * Copies the activity window into a bitmap from the given cache. create hooks the next pre-draw,
 * which posts a capture to the main handler, and the PixelCopy callback writes a frame or an error
 * into pendingResult. pendingResult is the shared state. Each completion path that finds it set
 * fills it and clears it, so the next create starts a new capture.
 */
package ai.pelvabex.flightrecorder

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.PixelCopy
import java.lang.ref.WeakReference
import kotlin.math.min

/**
 * Takes a screenshot of the activity window using [PixelCopy] after the next pre-draw.
 *
 * Must be called on the main thread. While a capture is running, further requests
 * get the same pending result.
 */
internal class ScreenshotCapturer2(
    activity: Activity,
    private val floatingPanelRenderer: WindowBitmapRenderer
) : ReportFactory {
    /**
     * A weak reference keeps the capturer from holding the activity in memory, so the callback has
     * to read it again.
     */
    private val activityRef = WeakReference(activity)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingResult: ScreenshotResult? = null
    /**
     * Starts at RGB_565. It switches once to ARGB_8888 after an unknown copy error and is never
     * switched back.
     */
    private var bitmapConfig = Bitmap.Config.RGB_565

    override fun create(cache: BitmapCache?): ScreenshotResult {
        Threads.assertMainThread()

        pendingResult?.let { return it }

        val activity = activityRef.get()
        if (activity == null) {
            return ScreenshotResult().apply {
                setError(PixelCopyException("Can't make a screenshot because Activity was garbage collected"))
            }
        }
        val rootSize = WindowSize(activity)
        val result = ScreenshotResult()

        captureOnDraw(activity, rootSize, cache)

        // Setting this after registering the listener is fine, since the listener can only fire on
        // the main thread after create returns.
        pendingResult = result

        return result
    }

    private fun captureOnDraw(activity: Activity, rootSize: WindowSize, e: BitmapCache?) {
        val decorView = activity.window.decorView

        val vto = decorView.viewTreeObserver
        val runner = OnPreDrawRunner(decorView, vto) {
            captureWithHandler(activity, rootSize, e)
        }
        vto.addOnPreDrawListener(runner)
        // Requesting a redraw makes the pre-draw listener fire even when the screen would
        // otherwise stay idle.
        decorView.postInvalidate()
    }

    private fun captureWithHandler(activity: Activity, rootSize: WindowSize, e: BitmapCache?) {
        // Posting runs the capture after the current pre-draw callback returns rather than inside
        // it.
        mainHandler.post {
            doCaptureAction(activity, rootSize, e)
        }
    }

    private fun doCaptureAction(activity: Activity, rootSize: WindowSize, e: BitmapCache?) {
        doCapture(activity, rootSize, e)
    }

    private fun onPixelCopyResult(
        cache: BitmapCache?,
        activity: Activity,
        rootSize: WindowSize,
        bitmap: Bitmap,
        copyResult: Int
    ) {
        // Retries exactly once: the config change makes this branch unreachable on later errors.
        // The cache is forced non-null, since a null cache would have ended in doCapture before
        // any copy request.
        if (copyResult == PixelCopy.ERROR_UNKNOWN && bitmapConfig == Bitmap.Config.RGB_565) {
            bitmapConfig = Bitmap.Config.ARGB_8888
            cache!!.recycleBitmaps()
            doCapture(activity, rootSize, cache)
            return
        }
        // Back on the main thread
        Threads.assertMainThread()

        // If there are no requests at this point, then it sounds like we were already captured
        val capturingResult = pendingResult ?: return

        if (copyResult == PixelCopy.SUCCESS) {
            var resultBitmap = bitmap
            val activity2 = activityRef.get()
            if (activity2 != null) {
                // When the renderer returns a bitmap, it replaces the plain window copy.
                val d = floatingPanelRenderer.renderWindows(activity2, bitmap)
                if (d != null) {
                    resultBitmap = d
                }
            }
            capturingResult.setScreenshot(CapturedFrame(resultBitmap, System.currentTimeMillis()))
        } else {
            val exception = PixelCopyErrorsKt.pixelCopyFailure(copyResult)
            capturingResult.setError(exception)

            // The capture didn't succeed, so recycle the bitmap

            bitmap.recycle()
        }
        pendingResult = null
    }

    private fun doCapture(
        activity: Activity,
        rootSize: WindowSize,
        e: BitmapCache?
    ) {
        // A square window counts as landscape.
        val orientation = if (rootSize.height > rootSize.width) {
            Orientation.ORIENTATION_PORTRAIT
        } else Orientation.ORIENTATION_LANDSCAPE
        val bitmapManager = BitmapManager.getInstance()

        val maxBitmapSize = when (orientation) {
            Orientation.ORIENTATION_PORTRAIT -> bitmapManager.portraitSize
            Orientation.ORIENTATION_LANDSCAPE -> bitmapManager.landscapeSize
        }

        val originalWidth = rootSize.width
        val originalHeight = rootSize.height

        // Find out the best way to fit the window into the buffer
        val scale = min(
            maxBitmapSize.width / originalWidth.toFloat(),
            maxBitmapSize.height / originalHeight.toFloat()
        )

        // Keeps the aspect ratio inside the limit. For example, a 1080x2400 window with a 720x1280
        // limit gives scale min(0.667, 0.533) = 0.533, so the target is 576x1280.
        val targetSize = Size((originalWidth * scale).toInt(), (originalHeight * scale).toInt())

        // A null cache or a failed allocation both end as an OutOfMemoryException on the pending
        // result.
        val bitmap = e?.obtainBitmap(
            targetSize.width,
            targetSize.height,
            bitmapConfig
        )
        if (bitmap == null) {
            val result = OutOfMemoryException()
            Threads.assertMainThread()
            pendingResult?.apply {
                setError(result)
                pendingResult = null
            }
            return
        }

        val window = activity.window
        if (!window.isActive) {
            // The !! holds because a non-null bitmap can only come from a non-null cache.
            e!!.returnBitmap(bitmap)
            val result = PixelCopyErrorsKt.pixelCopyFailure(PixelCopy.ERROR_UNKNOWN)
            Threads.assertMainThread()
            pendingResult?.apply {
                setError(result)
                pendingResult = null
            }
            return
        }

        // Passing mainHandler makes onPixelCopyResult run on the main thread.
        try {
            // Actually capture the screenshot for real
            PixelCopy.request(
                window,
                bitmap,
                { copyResult ->
                    onPixelCopyResult(e, activity, rootSize, bitmap, copyResult)
                },
                mainHandler
            )
        } catch (exception: Exception) {
            // Don't forget to clean up resources and propagate an exception
            e!!.returnBitmap(bitmap)
            Threads.assertMainThread()
            pendingResult?.apply {
                setError(exception)
                pendingResult = null
            }
        }
    }
}
