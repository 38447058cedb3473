package ai.pelvabex.flightrecorder

internal class ScreenshotFlushLambda(private val recorder: ScreenshotRecorder) {
    suspend operator fun invoke() {
        try {
            val manager = recorder.bufferViewModel
            val now = System.currentTimeMillis()
            val setupId = manager.setupId
                ?: throw RecorderStateException("onEventScreenshotCaptureFailure called before setup")
            // Without a listener nothing is collected, so the buffer and pendingScreenshot stay as
            // they are.
            if (manager.listener != null) {
                val events = manager.eventBuffer.collectEvents(setupId, now, 8, true)
                manager.pendingScreenshot = null
                manager.dispatchEvents(events)
            }
        } catch (e: Exception) {
            // Every exception here is logged and swallowed, so a failed flush never propagates to
            // the caller.
            LogUtil.logError("ScreenshotRecorderManag", e)
        }
    }
}
