/*
 * Callback that stores a captured frame into the screenshot result it holds.
 */
package ai.pelvabex.flightrecorder

internal class ScreenshotSuccessHandler(private val result: ScreenshotResult) : (CapturedFrame) -> Unit {
    override fun invoke(screenshot: CapturedFrame) {
        result.setScreenshot(screenshot)
    }
}
