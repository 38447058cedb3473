package ai.pelvabex.flightrecorder

/**
 * Adapts ActionResult.onSuccess to a plain function type so it can be passed as a callback.
 */
internal class OnSuccessReference(private val receiver: ActionResult) : (Screenshot) -> Unit {
    override fun invoke(p0: Screenshot) {
        receiver.onSuccess(p0)
    }
}
