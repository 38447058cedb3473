/*
 * Shifts the timestamps held by the recorder's buffer view model by delayMillis.
 */
package ai.pelvabex.flightrecorder

internal class TimedDelayCoroutine(
    private val recorder: ScreenshotRecorder,
    private val delayMillis: Long
) {

    suspend operator fun invoke() {
        recorder.bufferViewModel.shiftTimestamps(delayMillis)
    }
}
