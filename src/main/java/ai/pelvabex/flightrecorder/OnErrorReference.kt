package ai.pelvabex.flightrecorder

/**
 * Adapts ScreenshotResult.setError to a plain function type for callbacks.
 */
internal class OnErrorReference(private val receiver: ScreenshotResult) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        receiver.setError(error)
    }
}
