/*
 * Records screenshots for one session: saveBitmap writes each new, changed frame to disk, lists it
 * in the catalog, then deletes entries that getExcludedScreenshots places outside the
 * maxDurationMillis window. endSession writes the last pending frame even if it is unchanged and
 * clears the session, and loadBitmap refuses to run until it has. writeMutex serializes the hash
 * check, file write and catalog insert, while pruning runs outside it. Nothing here sets
 * currentSessionId to a value, so callers must set it before any frame is kept.
 */
package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds one recording session's screenshot state; bitmapDiskStore and maxDurationMillis must
 * be set before saving, or the store methods throw ValidationException.
 */
internal class ScreenshotViewModel : ViewModel() {

    /**
     * Maps each capture timestamp to its saved filename and keeps the metadata list; both change
     * on save and on delete, and a timestamp already present makes saveBitmap skip the frame.
     */
    val screenshotCatalog: ScreenshotCatalog = ScreenshotCatalog()
    var bitmapDiskStore: BitmapDiskStore? = null
    var maxDurationMillis: Int? = null

    // Ensures that writes to phone disk is thread safe
    val writeMutex = Mutex()

    // Current Screenshot
    var lastScreenshotHash: String? = null
    /**
     * Set from every frame passed to saveBitmap once a session is active, even one later skipped;
     * endSession clears the bitmap but leaves this timestamp, so getLatestScreenshot still anchors
     * its window on it afterwards.
     */
    var pendingScreenshotTimestamp: Long? = null
    var pendingScreenshotBitmap: Bitmap? = null
    /**
     * Null means no session, so saveBitmap ignores frames and loadBitmap is allowed; while set, it
     * becomes the sessionStartedTimestamp of each saved frame's metadata.
     */
    var currentSessionId: Long? = null

    /**
     * Saves the pending screenshot one last time, then clears the session state
     */
    suspend fun endSession(framerate: Int) {
        val bitmap = pendingScreenshotBitmap
        val timestamp = pendingScreenshotTimestamp
        if (bitmap != null && timestamp != null) {
            try {
                // Runs before currentSessionId is cleared because saveBitmap returns early when it
                // is null; isSessionEnding skips the unchanged-hash check, so the final frame is
                // written unless its timestamp is already catalogued. Setup errors thrown here are
                // logged, not rethrown.
                saveBitmap(
                    bitmap = bitmap,
                    timestamp = timestamp,
                    framerate = framerate,
                    isSessionEnding = true,
                )
            } catch (ex: Exception) {
                LogUtil.logException("ScreenshotDatastore", ex)
            }
        }

        pendingScreenshotBitmap = null
        currentSessionId = null
        lastScreenshotHash = null
    }

    /**
     * Saves current bitmap to underlying datastore, and deletes an older [ScreenshotMetadata] if
     * it lies outside [maxDurationMillis]
     */
    suspend fun saveBitmap(
        bitmap: Bitmap,
        timestamp: Long,
        framerate: Int,
        isSessionEnding: Boolean = false,
    ) {
        bitmapDiskStore ?: throw ValidationException("store called before setup")
        val maxDuration = maxDurationMillis ?: throw ValidationException("store called before setup")

        // Session not started - don't save screenshot
        if (currentSessionId == null) {
            return
        }

        val currentBitmapHash: String = BitmapManager.getInstance()
            .computeBitmapHash(bitmap)

        // Always update pending variables before other ignore checks
        pendingScreenshotTimestamp = timestamp
        pendingScreenshotBitmap = bitmap

        val previousScreenshotFilename: String? =
            screenshotCatalog.filenames[timestamp]

        // Screenshot already in sessions list - skip
        if (previousScreenshotFilename != null) {
            return
        }

        var screenshotSaveFailed = false
        writeMutex.withLock {
            // Screenshot has changed from last saved screenshot
            // Should only be false on Session Ending call
            if (!isSessionEnding && (this.lastScreenshotHash == currentBitmapHash)) {
                // withLock is inline, so this returns from saveBitmap itself, and an unchanged
                // frame is neither written nor followed by pruning.
                return
            }

            val currentBitmapMetadata = ScreenshotMetadata(
                sessionStartedTimestamp = this.currentSessionId!!,
                imageCaptureTimestamp = timestamp
            )

            // Save screenshot to file
            val inputFilename = ScreenshotFilenames.toFilename(currentBitmapMetadata) + ".png"

            try {
                bitmapDiskStore?.saveBitmap(bitmap, inputFilename)
                // The catalog entry and hash are updated only if the write does not throw; on
                // failure, screenshotSaveFailed is passed as isFuture to the pruning query below.
                screenshotCatalog.addScreenshot(
                    filename = inputFilename,
                    screenshotMetadata = currentBitmapMetadata
                )

                // Update latest screenshot hash
                this.lastScreenshotHash = currentBitmapHash
            } catch (ex: Exception) {
                screenshotSaveFailed = true
                LogUtil.logException("ScreenshotDatastore", ex)
            }
        }

        // Gets new screenshots to remove, then deletes them below
        val newOldScreenshots: List<ScreenshotMetadata> = screenshotCatalog.getExcludedScreenshots(
            millisBefore = maxDuration,
            eventTime = this.pendingScreenshotTimestamp,
            framerate = framerate,
            isFuture = screenshotSaveFailed,
        )

        // Deletes the excluded screenshots
        deleteScreenshots(
            screenshotsToRemove = newOldScreenshots
        )
    }

    /**
     * Sorts the selection from selectScreenshots with ValueComparator and takes the last entry,
     * using the window ending at pendingScreenshotTimestamp with a fixed framerate of 8; returns
     * null if nothing is selected, the filename is missing or loading fails.
     */
    fun getLatestScreenshot(): CapturedFrame? {
        val maxDuration = maxDurationMillis ?: throw ValidationException("store called before setup")
        val onDiskHelper = bitmapDiskStore ?: throw ValidationException("store called before setup")
        val pendingScreenshotTimestamp = pendingScreenshotTimestamp ?: throw TimestampMissingException()

        val latestScreenshot = screenshotCatalog
            .selectScreenshots(
                millisBefore = maxDuration,
                eventTime = pendingScreenshotTimestamp,
                framerate = 8,
                isFuture = false,
            )
            .first
            .sortedWith(ValueComparator())
            .lastOrNull() ?: return null

        val latestScreenshotFilename = screenshotCatalog
            .filenames[latestScreenshot.imageCaptureTimestamp] ?: return null

        val latestScreenshotBitmap = onDiskHelper
            .loadBitmap(latestScreenshotFilename, null)
            ?: return null

        return CapturedFrame(
            bitmap = latestScreenshotBitmap,
            timestamp = latestScreenshot.imageCaptureTimestamp,
        )
    }

    fun loadBitmap(
        screenshotMetadata: ScreenshotMetadata,
        bitmapCache: BitmapCache,
    ): Bitmap? {
        val onDiskHelper = bitmapDiskStore ?: throw ValidationException("store called before setup")

        // Reading is refused while a session is active, so endSession has to be called first.
        if (currentSessionId != null) {
            throw SessionNotEndedException()
        }

        val filename = screenshotCatalog.filenames[screenshotMetadata.imageCaptureTimestamp]
            ?: throw EmptyMessageException()

        return onDiskHelper.loadBitmap(filename, bitmapCache)
    }

    /** Deletes the screenshots that fall outside the window ending now. */
    fun removeOlderFiles() {
        // Without a configured duration this quietly does nothing, instead of throwing as the
        // other store methods do.
        val maxDuration = maxDurationMillis ?: return
        deleteScreenshots(screenshotCatalog.getExcludedScreenshots(maxDuration, System.currentTimeMillis(), 8, false))
    }

    fun deleteScreenshots(screenshotsToRemove: List<ScreenshotMetadata>) {
        for (removeScreenshotMetadata in screenshotsToRemove) {
            val fileToRemove = ScreenshotFilenames.toFilename(removeScreenshotMetadata)
            try {
                // Catalog entries are dropped only after the delete call returns; if it throws,
                // the error is logged, the entry stays and the loop goes on to the next
                // screenshot.
                bitmapDiskStore?.deleteScreenshot(fileToRemove)

                // Removes if delete is successful
                screenshotCatalog.filenames.remove(removeScreenshotMetadata.imageCaptureTimestamp)
                val removeIndex = screenshotCatalog.screenshots
                    .indexOfFirst { it.imageCaptureTimestamp == removeScreenshotMetadata.imageCaptureTimestamp }

                if (removeIndex != -1) {
                    screenshotCatalog.screenshots
                        .removeAt(removeIndex)
                }
            } catch (ex: Exception) {
                LogUtil.logException("ScreenshotDatastore", ex)
            }
        }
    }
}
