package ai.pelvabex.flightrecorder

import kotlin.coroutines.suspendCoroutine

internal object TaskCombiner {
    suspend fun combine(handler: ActionHandler, answer: BitmapCache): Any? = suspendCoroutine { continuation ->
        val impl = handler as ActionHandlerImpl
        val remainingActions = impl.actionsOrder.drop(1)
        // Throws if actionsOrder is empty.
        val first = impl.executeRequest(impl.actionsOrder.first(), answer)()

        // The first result feeds a fresh head; each remaining action is chained after it in order.
        var complete = ScreenshotResult(0)
        first.addCallback(ScreenshotSuccessHandler(complete), ScreenshotErrorHandler(complete))

        for (action in remainingActions) {
            // Each step replaces complete, so the continuation below attaches to the end of the
            // whole chain.
            complete = complete.recover(impl.executeRequest(action, answer))
        }

        // The coroutine resumes only when the last chained result succeeds or fails.
        complete.addCallback(ResumeContinuationReference(continuation), ResumeWithExceptionFunction(continuation))
    }
}
