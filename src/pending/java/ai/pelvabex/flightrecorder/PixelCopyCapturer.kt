package ai.pelvabex.flightrecorder

class PixelCopyCapturer : ReportFactory {
    /**
     * Always returns an ActionResult of 0 carrying a PixelCopyException; no capture is attempted.
     */
    override fun create(bitmapCache: BitmapCache): ActionResult {
        val exception =
            PixelCopyException(
                "PixelCopy not supported on this API version"
            )
        val result = ActionResult(0)
        result.setError(exception)
        return result
    }
}
