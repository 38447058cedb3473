/*
 * Error callback that resumes the wrapped continuation by throwing the received Throwable at its
 * suspension point.
 */
package ai.pelvabex.flightrecorder

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithExceptionFunction(private val continuation: Continuation<Any?>) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        continuation.resumeWithException(error)
    }
}
