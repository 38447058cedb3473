/*
 * A Provider that yields no screenshot: each call returns a result built with 0 that carries a
 * PixelCopyException.
 */
package ai.pelvabex.flightrecorder

internal class UnsupportedMediaProjectionSource : Provider {
    override fun getSource(): ScreenshotResult {
        return ScreenshotResult(0).apply {
            setError(PixelCopyException("MediaProjection not supported on this API version"))
        }
    }
}
