package ai.pelvabex.flightrecorder

internal class ScreenshotSuccessReference(
    private val receiver: ScreenshotResult,
) : (CapturedFrame) -> Unit {
    /**
     * Forwards each screenshot to setScreenshot of the bound result.
     */
    override fun invoke(frame: CapturedFrame) {
        receiver.setScreenshot(frame)
    }
}
