package ai.pelvabex.flightrecorder

class OwnerContinuation(val owner: ScreenshotRecorder) {
    /**
     * Passes null as the frame to bufferFrame.
     */
    suspend operator fun invoke() = owner.bufferFrame(null)
}
