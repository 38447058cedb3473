/*
 * Suspending callable that saves one captured frame's bitmap and timestamp through the recorder's
 * disk frame store.
 */
package ai.pelvabex.flightrecorder

internal class ScreenshotCaptureAction(
    private val recorder: ScreenshotRecorder,
    private val frame: CapturedFrame
) {
    suspend operator fun invoke() {
        try {
            recorder.diskFrameStore.saveBitmap(frame.bitmap, frame.timestamp, 8, false)
        } catch (ex: Exception) {
            // Failures are logged and swallowed, so the caller carries on either way.
            LogUtil.logException("ScreenshotRecorderManag", ex)
        } catch (t: Throwable) {
            // Non-exception throwables are silently ignored.
        }
    }
}
