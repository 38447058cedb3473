package ai.pelvabex.flightrecorder

class ScreenshotSuccessHandler(private val result: ScreenshotResult) : (Screenshot) -> Unit {
    override fun invoke(screenshot: Screenshot) {
        // Adapts the result callback so it can be passed where a plain function is expected.
        result.onSuccess(screenshot)
    }
}
