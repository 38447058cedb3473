package ai.pelvabex.flightrecorder

/**
 * A class responsible for waiting for child jobs to complete and then
 * flushing the disk frame store.
 *
 * @property owner The [ScreenshotVideoRecorder] instance whose [ScreenshotVideoRecorder.writeJob]
 * children should be awaited.
 */
class ChildJobJoiner(private val owner: ScreenshotVideoRecorder) {
    /**
     * Suspends until all child jobs of [owner]'s [ScreenshotVideoRecorder.writeJob] complete,
     * then calls [DiskFrameStore.flushPending] with an argument of 8.
     */
    suspend fun join() {
        // Only children present when iteration starts are awaited; jobs launched afterwards are
        // not.
        for (job in owner.writeJob.children) {
            job.join()
        }
        // Runs after the awaited children finish, so their pending frames are included in the
        // flush.
        owner.diskFrameStore.flushPending(8)
    }
}
