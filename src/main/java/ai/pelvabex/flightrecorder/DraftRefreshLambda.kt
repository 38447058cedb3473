/*
 * Suspend callback that clears the buffer held by the host's view model.
 */
package ai.pelvabex.flightrecorder

internal class DraftRefreshLambda(private val host: ScreenshotRecorder) {
    suspend fun invoke() {
        host.bufferViewModel.clearBuffer()
    }
}
