package ai.pelvabex.flightrecorder

import kotlinx.coroutines.delay

/** Takes a screenshot every 125 ms (8 frames a second) from [start] on, until its job is cancelled. */
internal class ScreenCaptureLoop(private val start: TimeMark, private val recorder: ScreenshotRecorder) {
    suspend operator fun invoke() {
        while (true) {
            ScreenshotSaveJob(recorder)()
            start.duration = System.currentTimeMillis() - start.timestamp
            // Aligns frames to 125 ms steps from start. Example: 300 ms elapsed gives a 75 ms
            // wait, so a slow capture does not shift later frames.
            delay(FRAME_MILLIS - start.duration % FRAME_MILLIS)
        }
    }

    private companion object {
        const val FRAME_MILLIS = 1000L / 8
    }
}
