package ai.pelvabex.flightrecorder

/**
 * Adapts ActionResult.onError to a plain function type for callbacks.
 */
internal class OnErrorReference(private val receiver: ActionResult) : (Throwable) -> Unit {
    override fun invoke(p0: Throwable) {
        receiver.onError(p0)
    }
}
