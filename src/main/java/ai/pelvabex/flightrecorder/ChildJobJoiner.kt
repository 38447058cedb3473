package ai.pelvabex.flightrecorder

/**
 * A class responsible for waiting for child jobs to complete and then
 * flushing the disk frame store.
 *
 * @property owner The [ScreenshotRecorder] instance whose [ScreenshotRecorder.writeJob]
 * children should be awaited.
 */
internal class ChildJobJoiner(private val owner: ScreenshotRecorder) {
    /**
     * Suspends until all child jobs of [owner]'s [ScreenshotRecorder.writeJob] complete,
     * then calls [ScreenshotViewModel.endSession] with an argument of 8.
     */
    suspend fun join() {
        // Only children present when iteration starts are awaited; jobs launched afterwards are
        // not.
        for (job in owner.writeJob.children) {
            job.join()
        }
        // Runs after the awaited children finish, so their pending frames are included in the
        // flush.
        owner.diskFrameStore.endSession(8)
    }
}
