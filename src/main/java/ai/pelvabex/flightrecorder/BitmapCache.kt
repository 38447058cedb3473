package ai.pelvabex.flightrecorder

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import java.lang.ref.SoftReference
import java.util.Collections
import java.util.HashSet

private const val TAG = "BitmapCache"

/**
 * A ViewModel that pools up to 20 softly referenced bitmaps for reuse.
 */
class BitmapCache( private val debugName: String = "BitmapCache"): ViewModel() {
    // Set to store bitmaps for reuse
    private val bitmaps: MutableSet<SoftReference<Bitmap>> = Collections.synchronizedSet(HashSet())

    init {
        LogUtil.logInfo(TAG,"Init Bitmap size ${bitmaps.size}")
    }
    /**
     * Returns a bitmap to the set for later reuse, if capacity allows.
     * If the set is at maximum capacity, the bitmap is recycled.
     *
     * @param bitmap The bitmap to return.
     */
    fun returnBitmap(bitmap: Bitmap) {
        // The count includes soft references that the GC may already have cleared, so fewer than
        // 20 live bitmaps may be pooled.
        if (bitmaps.size < 20) { // Set a limit on how many bitmaps are kept in the set
            bitmaps.add(SoftReference(bitmap))
            LogUtil.logWarning(TAG,"$debugName: Added bitmap size now: ${bitmaps.size}")
        } else {
            bitmap.recycle() // If set is full, recycle the bitmap
        }
    }

    /**
     * Obtains a bitmap with specified dimensions and configuration from the set,
     * or creates a new one if none of the required size is available.
     *
     * @param width The desired width of the bitmap.
     * @param height The desired height of the bitmap.
     * @param config The desired bitmap configuration.
     * @return A bitmap meeting the specified dimensions and configuration, or null if creation fails.
     */
    fun obtainBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        // Try to find a bitmap in the set that can be reused
        findReusableBitmap(width, height, config)?.let { reusable ->
            if (reusable.width == width && reusable.height == height) {
                return reusable // Return the reusable bitmap if dimensions match
            }
        }

        LogUtil.logWarning(TAG,"$debugName: Make new bitmap")
        // Try to create a new bitmap if none is reusable
        return try {
            // For example, 1080 x 1920 ARGB_8888 needs 1080 * 1920 * 4 = 8,294,400 bytes.
            val memoryRequired = width * height * bytesPerPixel(config)
            if (!isSpaceToAllocateBitmap(memoryRequired)) {
                LogUtil.logError(TAG,"Not enough space")
                null
            } else {
                return Bitmap.createBitmap(width, height, config)
            }
        } catch (t: Throwable) {
            LogUtil.logError(TAG,"Out of memory"
            )
            null
        }
    }

    /**
     * Searches the set for a bitmap that matches the desired specifications.
     * @param width The desired width of the bitmap.
     * @param height The desired height of the bitmap.
     * @param config The desired bitmap configuration.
     * @return A bitmap from the set that can be reused, or null if none is suitable.
     */
    private fun findReusableBitmap(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        // Locks the synchronized set itself, because iterating a synchronizedSet requires holding
        // its lock.
        val bitmapsSnapshot = if (bitmaps.isEmpty()) null else bitmaps

        bitmapsSnapshot?.let { snapshot ->
            synchronized(snapshot) {
                val iterator = snapshot.iterator()
                while (iterator.hasNext()) {
                    val bitmapRef = iterator.next()
                    val bitmap = bitmapRef.get()
                    // Entries whose bitmap was already collected are skipped but stay in the set.
                    if (bitmap != null) {
                        if (bitmap.isMutable) {
                            val requiredBytes = width * height * bytesPerPixel(config)
                            // Reuse only needs enough allocated bytes, so a larger bitmap can be
                            // taken. obtainBitmap still returns it only if the width and height
                            // match exactly.
                            if (bitmap.allocationByteCount >= requiredBytes) {
                                LogUtil.logDebug(TAG,"$debugName: Using bitmap")
                                iterator.remove() // Remove the bitmap from the set once it's selected for reuse
                                LogUtil.logDebug(TAG,"$debugName: Size of set ${snapshot.size}")
                                return bitmap
                            } else {
                                // A mutable bitmap that is too small is dropped from the set
                                // rather than kept.
                                iterator.remove()
                            }
                        } else {
                            LogUtil.logDebug(TAG,"$debugName: Removing from set as reference cleared")
                            iterator.remove() // Remove immutable bitmaps, they can't be reused
                        }
                    }
                }
            }
        }
        return null
    }

    /** Recycles every pooled bitmap and empties the pool. */
    fun recycleBitmaps() {
        synchronized(bitmaps) {
            bitmaps.forEach { it.get()?.recycle() }
            bitmaps.clear()
        }
    }

    /**
     * Calculates the bytes per pixel based on the bitmap configuration.
     * @param config The configuration of the bitmap.
     * @return The number of bytes per pixel.
     */
    private fun bytesPerPixel(config: Bitmap.Config) = when (config) {
        // Any other config is counted as 1 byte per pixel.
        Bitmap.Config.ARGB_8888 -> 4
        Bitmap.Config.RGB_565 -> 2
        else -> 1
    }

    companion object {
        /**
         * Checks if there is enough memory to allocate a bitmap of a given size.
         * @param requiredMemory The amount of memory required in bytes.
         * @return True if there is enough space, false otherwise.
         */
        private fun isSpaceToAllocateBitmap(requiredMemory: Int): Boolean {
            // Creates the shared MemoryInfoHolder on first use.
            val globalHolder = MemoryInfoHolder.instance ?: MemoryInfoHolder().also { MemoryInfoHolder.instance = it }

            val activityManager = globalHolder.activityManager
            // If activityManager is null, memoryInfo keeps whatever values it already had.
            activityManager?.getMemoryInfo(globalHolder.memoryInfo)

            val memoryInfo = globalHolder.memoryInfo
            val freeMemory = memoryInfo.availMem
            val threshold = memoryInfo.threshold

            val thresholdPercentage = 100
            // With thresholdPercentage at 100 the threshold doubles, so 200 MB becomes 400 MB.
            val increasedThreshold: Long = threshold + (threshold * thresholdPercentage) / 100
            // Requires ten times the bitmap size to be free. An 8 MB bitmap needs more than 80 MB
            // available.
            val required = 10 * requiredMemory
            LogUtil.logVerbose(
                TAG,  "isSpaceToAllocateBitmap: freeMemoryMb: ${freeMemory / 1048576L}" +
                        ", memoryRequiredMb: ${required / 1048576L}" +
                        ", threshold: ${threshold / 1048576L}" +
                        ", increased threshold: ${increasedThreshold / 1048576L}")

            return freeMemory > increasedThreshold && freeMemory > required
        }
    }
}
