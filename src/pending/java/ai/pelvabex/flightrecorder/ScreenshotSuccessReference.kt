package ai.pelvabex.flightrecorder

class ScreenshotSuccessReference(
    private val receiver: ScreenshotResult,
) : (Screenshot) -> Unit {
    /**
     * Forwards each screenshot to onSuccess of the bound result.
     */
    override fun invoke(p1: Screenshot) {
        receiver.onSuccess(p1)
    }
}
