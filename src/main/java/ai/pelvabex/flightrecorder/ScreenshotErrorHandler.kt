package ai.pelvabex.flightrecorder

/**
 * Adapts ScreenshotResult.setError to a plain function type so it can be passed where a Throwable
 * callback is expected.
 */
internal class ScreenshotErrorHandler(private val result: ScreenshotResult) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = result.setError(error)
}
