package ai.pelvabex.flightrecorder

import kotlin.coroutines.suspendCoroutine

internal object TaskCombiner {
    suspend fun combine(handler: ActionHandler, cache: BitmapCache): Any? = suspendCoroutine { continuation ->
        val impl = handler as ActionHandlerImpl
        val remainingActions = impl.captureOrder.drop(1)
        // Throws if captureOrder is empty.
        val first = impl.executeRequest(impl.captureOrder.first(), cache)()

        // The first result feeds a fresh head; each remaining action is chained after it in order.
        var complete = ScreenshotResult(0)
        first.addCallback(ScreenshotSuccessHandler(complete), ScreenshotErrorHandler(complete))

        for (action in remainingActions) {
            // Each step replaces complete, so the continuation below attaches to the end of the
            // whole chain.
            complete = complete.recover(impl.executeRequest(action, cache))
        }

        // The coroutine resumes only when the last chained result succeeds or fails.
        complete.addCallback(ResumeContinuationReference(continuation), ResumeWithExceptionFunction(continuation))
    }
}
