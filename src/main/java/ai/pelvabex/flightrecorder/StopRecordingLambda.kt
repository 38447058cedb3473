/*
 * Cancels screenshot capture and waits for every child of the encode job to finish, so encoding
 * completes before the draft refresh is launched. It then sets the status to STOPPED.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import kotlinx.coroutines.launch

internal class StopRecordingLambda(private val recorder: ScreenshotRecorder) {
    suspend fun invoke() {
        recorder.cancelTakeScreenshots()
        val encodeJob = recorder.encodeJob
        val children = encodeJob.children
        val childIterator = children.iterator()
        while (childIterator.hasNext()) {
            val job = childIterator.next()
            job.join()
        }
        val updateBlock = DraftRefreshLambda(recorder)
        recorder.encodeScope.launch { updateBlock.invoke() }
        // The status changes right after launching, without waiting for the refresh to finish.
        recorder.statusFlow.value = RecordingStatus.STOPPED
    }
}
