package ai.pelvabex.flightrecorder

internal class PixelCopyCapturer : ReportFactory {
    /**
     * Always returns a ScreenshotResult of 0 carrying a PixelCopyException; no capture is attempted.
     */
    override fun create(bitmapCache: BitmapCache?): ScreenshotResult {
        val exception =
            PixelCopyException(
                "PixelCopy not supported on this API version"
            )
        val result = ScreenshotResult(0)
        result.setError(exception)
        return result
    }
}
