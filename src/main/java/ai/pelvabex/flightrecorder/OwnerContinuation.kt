/*
 * Invoking it calls bufferFrame on the owning ScreenshotRecorder.
 */
package ai.pelvabex.flightrecorder

internal class OwnerContinuation(val owner: ScreenshotRecorder) {
    suspend operator fun invoke() = owner.bufferFrame(null as CapturedFrame)
}
