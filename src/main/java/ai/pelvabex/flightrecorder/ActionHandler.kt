package ai.pelvabex.flightrecorder

import android.app.Activity
import android.os.Build

/** A way to capture the screen; a handler tries its methods in order until one gives a frame. */
internal sealed interface CaptureOrder

/** PixelCopy of the activity window. */
internal object PixelCopyCapture : CaptureOrder

/** Drawing the activity's views into a bitmap, through the fallback strategies. */
internal object ViewDrawingCapture : CaptureOrder

/** MediaProjection. */
internal object MediaProjectionCapture : CaptureOrder

/**
 * Marker type; the factory hands out ActionHandlerImpl behind it.
 */
internal interface ActionHandler

internal class ActionHandlerImpl(
    activity: Activity,
    strategies: ArrayList<ActivityScreenshotter>,
    val captureOrder: List<CaptureOrder>,
) : ActionHandler {
    /**
     * One renderer is shared by the PixelCopy capturer and the fallback, so both draw windows the
     * same way.
     */
    private val renderer = WindowBitmapRenderer(WindowDataProvider())
    /**
     * Built on first use only, so a capture method that is never tried never creates its capturer.
     */
    private val pixelCopy: ReportFactory by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ScreenshotCapturer2(activity, renderer) else PixelCopyCapturer()
    }
    private val fallback by lazy { FallbackHandler(activity, strategies, renderer) }
    private val mediaProjection: Provider by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ScreenshotCapturer(activity) else UnsupportedMediaProjectionSource()
    }

    /**
     * Returns the capture as a function; no frame is taken until the caller invokes it.
     */
    fun executeRequest(order: CaptureOrder, cache: BitmapCache): () -> ScreenshotResult = when (order) {
        PixelCopyCapture -> { { pixelCopy.create(cache) } }
        ViewDrawingCapture -> { { fallback.captureScreenshot(cache) } }
        MediaProjectionCapture -> { { mediaProjection.getSource() } }
    }
}

/**
 * The strategies are copied, so later changes to the caller's list do not reach the handler. The
 * set's iteration order becomes the try order.
 */
internal fun ActionHandlerFactory(
    activity: Activity,
    strategies: MutableList<ActivityScreenshotter>,
    orders: Set<CaptureOrder>,
): ActionHandler = ActionHandlerImpl(activity, ArrayList(strategies), orders.toList())
