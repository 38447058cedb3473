package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that hands a captured frame to the recorder.
 *
 * @property recorder [ScreenshotRecorder]
 * @property frame [CapturedFrame]
 */
internal class ProcessActionLambda(
    private val recorder: ScreenshotRecorder,
    private val frame: CapturedFrame
) : suspend (CoroutineScope) -> Unit {

    /**
     * Passes the [CapturedFrame] to the [ScreenshotRecorder]
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The frame is only buffered here; this body returns once the recorder has taken it, not
        // after any encoding.
        recorder.bufferFrame(frame)
    }
}
