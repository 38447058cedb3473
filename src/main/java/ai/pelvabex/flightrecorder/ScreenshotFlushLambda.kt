package ai.pelvabex.flightrecorder

internal class ScreenshotFlushLambda(private val recorder: ScreenshotRecorder) {
    suspend operator fun invoke() {
        try {
            val manager = recorder.diskFrameStore
            val now = System.currentTimeMillis()
            val limit = manager.maxDurationMillis
                ?: throw RecorderException("onEventScreenshotCaptureFailure called before setup")
            // Without a disk store nothing is collected, so the files and the pending screenshot
            // stay as they are.
            if (manager.bitmapDiskStore != null) {
                val events = manager.screenshotCatalog.getExcludedScreenshots(limit, now, 8, true)
                manager.pendingScreenshotBitmap = null
                manager.deleteScreenshots(events)
            }
        } catch (e: Exception) {
            // Every exception here is logged and swallowed, so a failed flush never propagates to
            // the caller.
            LogUtil.logException("ScreenshotRecorderManag", e)
        }
    }
}
