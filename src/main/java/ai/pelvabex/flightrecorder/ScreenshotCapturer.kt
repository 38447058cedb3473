/*
 * Starts a media-projection screen capture request from an activity and hands back a
 * ScreenshotResult for it. getSource must run on the main thread. The first successful call opens
 * the system capture consent screen and caches the result, so later calls return that same object
 * without a new request. The activity is held only weakly, and once it is gone the call returns a
 * result carrying an error.
 */
package ai.pelvabex.flightrecorder

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import java.lang.ref.WeakReference

/**
 * Captures screenshot of the current Activity window using the [MediaProjectionManager] API.
 */
internal class ScreenshotCapturer(activity: Activity) :
    Provider {
    /**
     * requireNotNull makes construction fail if the system service is missing or is of another
     * type.
     */
    private val mediaProjectionManager =
        requireNotNull(activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? MediaProjectionManager)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val activityWeakReference: WeakReference<Activity> = WeakReference(activity)
    private var cachedResult: ScreenshotResult? = null

    override fun getSource(): ScreenshotResult {
      // The capture may only be requested from the main thread.
      if (Looper.getMainLooper() != Looper.myLooper()) {
        throw IllegalAccessException("The method can be called only on the main thread")
      }
      cachedResult?.let { return it }
        // This error result is not cached, so a later call can still start a capture.
        val activity = activityWeakReference.get() ?: return ScreenshotResult(0).apply {
          setError(
            PixelCopyException("Can't make a screenshot because Activity was garbage collected")
          )
        }

      val display: Display = activity.getWindowManager().getDefaultDisplay()
      val outPoint = Point()
      // include navigation bar
      display.getRealSize(outPoint)

      val metrics: DisplayMetrics = activity.getResources().getDisplayMetrics()
      val dpi: Int = metrics.densityDpi

      val result = ScreenshotResult()
      activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 888)
      // Caching here is what stops repeated calls from opening the consent screen again.
      cachedResult = result
      return cachedResult!!

    }
  }
