package ai.pelvabex.flightrecorder

/**
 * Adapts ScreenshotResult.setScreenshot to a plain function type so it can be passed as a callback.
 */
internal class OnSuccessReference(private val receiver: ScreenshotResult) : (CapturedFrame) -> Unit {
    override fun invoke(frame: CapturedFrame) {
        receiver.setScreenshot(frame)
    }
}
