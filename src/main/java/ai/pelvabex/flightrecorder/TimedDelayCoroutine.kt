package ai.pelvabex.flightrecorder

internal class TimedDelayCoroutine(
    private val viewModel: ScreenshotRecorder,
    private val delayMillis: Long
) {

    /**
     * This passes delayMillis to shiftTimestamps, and nothing in this class waits on it.
     */
    suspend operator fun invoke() {
        viewModel.bufferViewModel.shiftTimestamps(delayMillis)
    }
}
