package ai.pelvabex.flightrecorder

/**
 * Adapts ScreenshotResult.setError to a plain function type so it can be passed where a Throwable
 * callback is expected.
 */
internal class ScreenshotErrorHandler(private val result: ScreenshotResult) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) = result.setError(p1)
}
