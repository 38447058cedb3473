/*
 * Stops a recording by cancelling screenshot capture and waiting for pending frame jobs. It then
 * builds a preview and a video from the frames, or reports that none were captured, and sets the
 * status to STOPPED.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus

internal class StopRecordingJob(private val owner: ScreenshotRecorder) {

    suspend fun run() {
        // Capture is cancelled first so that no new frames arrive while the pending jobs are
        // awaited.
        owner.cancelTakeScreenshots()


        if (owner.storageType == StorageType.MEMORY) {
            owner.encodeJob.children.forEach { it.join() }

            if (owner.bufferViewModel.buffer.isNotEmpty()) {
                owner.createPreviewImage(owner.bufferViewModel.buffer.first())

                owner.makeVideo()
            } else {
                owner.onVideoFileError(NoScreenshotsCaptured.instance)
            }
        } else if (owner.storageType == StorageType.DISK) {
            ChildJobJoiner(owner).join()

            try {
                // A null latest screenshot is turned into an exception so that it takes the same
                // no-screenshots error path.
                val item = owner.diskFrameStore.getLatestScreenshot() ?: throw Exception()

                owner.createPreviewImage(item)

                owner.makeVideo()
            } catch (e: Throwable) {
                owner.onVideoFileError(NoScreenshotsCaptured.instance)
            }
        }

        owner.statusFlow.value = RecordingStatus.STOPPED
    }
}
