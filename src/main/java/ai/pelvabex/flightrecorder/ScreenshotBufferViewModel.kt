/*
 * Keeps a rolling, mutex-guarded list of captured frames for a time window. addScreenshot appends
 * a frame, optionally dropping it when its bitmap hash equals the last kept one, and then trims
 * frames that fall outside the window. getSortedBuffer sorts the shared list in place,
 * shiftTimestamps moves every frame in time, and clearBuffer empties the list and recycles each
 * bitmap.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.LogUtil.logDebug
import ai.pelvabex.flightrecorder.LogUtil.logException
import ai.pelvabex.flightrecorder.LogUtil.logWarning
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class ScreenshotBufferViewModel(
    val bitmapCache: BitmapCache? = null,
): ViewModel() {
    val buffer =  ArrayList<CapturedFrame>()
    private val lock = Mutex()
    /**
     * Hash of the last kept frame, read and written only when skipRedundantFrames is true.
     */
    private var lastHash : String? = null

    suspend fun clearBuffer(){
        lock.withLock {
            val iterator = buffer.iterator()
            while(iterator.hasNext()) {
                val bitmap = iterator.next().bitmap
                // Bitmaps are recycled here, not handed back to bitmapCache as trimBuffer does.
                bitmap.recycle()
                iterator.remove()
            }
        }
    }

    suspend fun addScreenshot(frame: CapturedFrame, bufferLengthSeconds: Int, skipRedundantFrames: Boolean){
        var newFrameCaptured = false
        if (!skipRedundantFrames){
            lock.withLock { buffer.add(frame) }
            newFrameCaptured = true
        }else{
            // The hash is computed before taking the lock; an empty hash never counts as a
            // duplicate, and the first frame is always kept.
            val currentHash = BitmapManager.getInstance().computeBitmapHash(frame.bitmap)
            lock.withLock {
                if (currentHash.isNotEmpty() && lastHash != null && currentHash==lastHash){
                    logDebug("ScreenshotBufferBMC", "Not taking bitmap")
                }else{
                    lastHash = currentHash
                    buffer.add(frame)
                    newFrameCaptured = true
                    logDebug("ScreenshotBufferBMC", "Copying bitmap")
                }
            }
        }
        // Trimming runs only after a frame was actually added.
        if(newFrameCaptured){
            trimBuffer(bufferLengthSeconds)
        }
    }

    suspend fun getSortedBuffer(): ArrayList<CapturedFrame> {
        lock.withLock {
            if (buffer.size > 1) {
                // The sort happens in place, and the same list object is returned, so later adds
                // and trims change what the caller holds.
                buffer.sortWith(SortByValueComparator())
            }
            return buffer
        }
    }

    suspend fun shiftTimestamps(gap: Long){
        try{
            lock.withLock {
                for (i in buffer.indices){
                    // Each frame is replaced by a copy that shares the bitmap; for example, a gap
                    // of 500 moves timestamp 1000 to 1500.
                    val newFrame = CapturedFrame(
                        bitmap = buffer[i].bitmap,
                        timestamp = buffer[i].timestamp+gap,
                    )
                    buffer[i] = newFrame
                }
            }
        }catch(e: Exception){
            logException("ScreenshotBuffer", e)
        }
    }

    internal suspend fun trimBuffer(bufferLengthSeconds: Int){
        // When any other call holds the lock, this trim is skipped rather than waiting.
        if (!lock.isLocked) {
            lock.withLock {
                // With bufferLengthSeconds 10, a frame counts as stale when it is older than now
                // minus 10000 ms.
                val earliestTime = System.currentTimeMillis() - bufferLengthSeconds * 1000

                val toBeRemoved = buffer.filter { it.timestamp < earliestTime }

                //If there are no screenshots contained within the buffer allotted time,
                // only save the latest screenshot
                if(toBeRemoved.size == buffer.size){

                    val latestScreenshot = buffer.maxByOrNull { it.timestamp }

                    for (screenshot in buffer.toList()) {
                        // The kept frame's bitmap stays out of the cache, so it is not reused while buffered.
                        if (screenshot !== latestScreenshot) bitmapCache?.returnBitmap(screenshot.bitmap)
                        logWarning("ScreenshotBuffer", "removedFromBuffer")
                        buffer.remove(screenshot)
                    }

                    latestScreenshot?.let { buffer.add(it) }
                }else if (toBeRemoved.size > 1){
                    val staleFrames = toBeRemoved.subList(0, toBeRemoved.size - 1)
                    for (screenshot in staleFrames){
                        bitmapCache?.returnBitmap(screenshot.bitmap)
                        logWarning("ScreenshotBuffer", "removedFromBuffer")
                        buffer.remove(screenshot)
                    }
                }

                logDebug("ScreenshotBuffer", "Buffer length: ${buffer.size}")
            }
        }
    }


}
