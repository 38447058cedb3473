package ai.pelvabex.flightrecorder

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the wrapped [continuation] with the given [CapturedFrame].
 */
internal class ResumeContinuationReference(
    private val continuation: Continuation<CapturedFrame>
) : (CapturedFrame) -> Unit {
    /**
     * A continuation may be resumed only once, so this reference must be invoked for a single
     * frame.
     */
    override fun invoke(frame: CapturedFrame) {
        continuation.resume(frame)
    }
}
