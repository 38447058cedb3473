/*
 * Captures activity screenshots into an in-memory buffer or a disk store and turns them into a
 * video file, reporting outcomes through the constructor's callbacks. updateRecordingState changes
 * statusFlow and may launch makeVideo on computeScope. makeVideo picks the frame source by
 * storageType, derives orientation from the newest frame and starts a ScreenshotVideoEncoder. The
 * encoding flag, shared with the encoder callbacks, refuses a second video request while one is in
 * progress. The three view models come from the supplied ViewModelStoreOwner, so they follow that
 * owner's lifetime rather than this object's.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.LogUtil.logException
import ai.pelvabex.flightrecorder.LogUtil.logInfo
import ai.pelvabex.flightrecorder.LogUtil.logWarning
import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import android.app.Activity
import android.app.ActivityManager
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

internal class ScreenshotRecorder(
    val context: Activity,
    viewModelStoreOwner: ViewModelStoreOwner,
    private val onCreateVideoPreviewImageError: (ExceptionWrapper) -> Unit,
    private val onCreateVideoPreviewImageReady: (String) -> Unit,
    val onVideoFileError: (ScreenshotFailure) -> Unit,
    private val onVideoFileReady: (String) -> Unit,
    val previewEnabled: Boolean,
    val storageType: StorageType,
) {
    companion object {
        private const val TAG = "ScreenshotRecorderManag"
    }

    /**
     * isRecording is true only for STARTED; updateRecordingState itself sets only PENDING and
     * PAUSED.
     */
    val statusFlow = MutableStateFlow(RecordingStatus.STOPPED)

    /**
     * Holds the running capture job so cancelTakeScreenshots can stop it; null when none is held.
     */
    var takeScreenshotsJob: Job? = null

    val computeScope = CoroutineScope(Dispatchers.Default)
    val ioScope = CoroutineScope(Dispatchers.IO)
    val mainScope = MainScope()
    val encodeJob = Job()
    /**
     * limitedParallelism(1) makes work launched on encodeScope, and likewise on writeScope, run at
     * most one task at a time.
     */
    val encodeScope =
        CoroutineScope(encodeJob + Dispatchers.Default.limitedParallelism(parallelism = 1))
    val writeJob = Job()
    val writeScope = CoroutineScope(writeJob + Dispatchers.IO.limitedParallelism(parallelism = 1))

    /**
     * True from an accepted video request until the encoder reports success or error, or makeVideo
     * returns early.
     */
    var encoding = false
    var mediaEncoder: ScreenshotVideoEncoder? = null
    /**
     * onEncodeError reports errors only while this is false; makeVideo clears it before each
     * encode.
     */
    var encodeCancelled = false

    val viewModel: BitmapCache = ViewModelProvider(viewModelStoreOwner, BitmapCacheViewModelFactory()).get(BitmapCache::class.java)
    val bufferViewModel: ScreenshotBufferViewModel = ViewModelProvider(viewModelStoreOwner, RecorderViewModelFactory(viewModel)).get(ScreenshotBufferViewModel::class.java)
    val diskFrameStore: ScreenshotViewModel = ViewModelProvider(viewModelStoreOwner, RecorderViewModelFactory2()).get(ScreenshotViewModel::class.java)

    var stopped = false

    /**
     * Reset to the current time on every updateRecordingState call in MEMORY mode.
     */
    var lastCaptureTime = 0L

    val isRecording: Boolean
        get() = statusFlow.value == RecordingStatus.STARTED

    init {
        // BitmapCache checks free memory through this holder before it makes a bitmap.
        val holder = MemoryInfoHolder.instance ?: MemoryInfoHolder().also { MemoryInfoHolder.instance = it }
        holder.activityManager = context.getSystemService(ActivityManager::class.java)
    }

    val captureHandler = lazy {
        createCaptureHandler()
    }

    /**
     * Clears the encoding state so a new video can be requested. Only the file name, not the full
     * path, is passed on; the file sits in the app's files directory.
     */
    private val onVideoMuxed = { resultFile: File ->
        encoding = false
        mediaEncoder = null
        logInfo(TAG, "Video muxed - file path: ${resultFile.absolutePath}")
        val relativePath = resultFile.name
        onVideoFileReady(relativePath)
        logWarning(TAG, "onMakeVideoComplete() ended")
    }

    private fun createCaptureHandler(): ActionHandler {
        val strategies = mutableListOf<ActivityScreenshotter>()

        val processOrder = setOf(
            PixelCopyCapture,
            ViewDrawingCapture,
            MediaProjectionCapture
        )

        // Only PixelCopyCapture is passed as the order, and strategies is handed over empty.
        val orders = setOf(PixelCopyCapture)
        require(orders.isNotEmpty()) { "order set cannot be empty" }
        return ActionHandlerFactory(context, strategies, orders)
    }

    fun createPreviewImage(screenshot: CapturedFrame) {
        try {
            // WEBP_LOSSY exists from API 30 (R); older releases use the WEBP format.
            val format = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bitmap.CompressFormat.WEBP_LOSSY
            } else {
                Bitmap.CompressFormat.WEBP
            }
            val saver = ScreenshotSaver(format)
            val fileName = FileNames.createPreviewFileName()
            val fullPathFile = File(context.applicationContext.filesDir, fileName)
            saver.saveToFile(fullPathFile, screenshot)
            // As with the video, only the file name is passed on. Any throwable, including a
            // failed save, goes to the error callback wrapped in UnexpectedException.
            val relativePath = fullPathFile.name
            onCreateVideoPreviewImageReady(relativePath)
        } catch (e: Throwable) {
            onCreateVideoPreviewImageError(UnexpectedException(e))
        }
    }

    /**
     * Clears the encoder state and forwards the failure, unless encodeCancelled is set, in which
     * case the error is dropped silently.
     */
    private val onEncodeError = { error: ScreenshotFailure ->
        if (!encodeCancelled) {
            encoding = false
            mediaEncoder = null
            logInfo(TAG, "onMakeVideoError(): Setting pulseMediaEncoder to null")
            onVideoFileError(error)
            logWarning(TAG, "onMakeVideoError() ended")
        }
    }

    suspend fun bufferFrame(screenshot: CapturedFrame) {
        try {
            // A frame with an already buffered timestamp is dropped, so the same capture is not
            // stored twice.
            val existingScreenshot = bufferViewModel.buffer.firstOrNull { it.timestamp == screenshot.timestamp }
            if (existingScreenshot != null) return
            bufferViewModel.addScreenshot(screenshot, 15, true)
        } catch (e: Exception) {
            logException(TAG, e)
        }

    }

    /**
     * Sets PENDING, then takes one branch. With encodeVideo it launches makeVideo unless a video
     * is already being made. Otherwise, with stop, it marks stopped in the background and prunes
     * disk files. Otherwise it cancels capture and sets PAUSED. encodeVideo takes priority over
     * stop.
     */
    fun updateRecordingState(encodeVideo: Boolean, stop: Boolean) {
        // Cleared on every call; only the stop branch sets it back, and that happens later on
        // computeScope.
        stopped = false

        when (storageType) {
            StorageType.MEMORY -> {
                lastCaptureTime = System.currentTimeMillis()
            }
            StorageType.DISK -> {
                // The pruning runs on ioScope and is not awaited, so it can still be running when
                // the branches below act.
                ioScope.launch {
                    diskFrameStore.removeOlderFiles()
                }
            }
        }

        statusFlow.value = RecordingStatus.PENDING

        if (encodeVideo) {
            if (encoding) {
                Log.i(TAG, "makeVideo called twice")
                return
            }
            // Set before the launch, so a second request made before makeVideo runs is refused.
            encoding = true
            computeScope.launch {
                makeVideo()
            }
            return
        }
        if (stop) {
            computeScope.launch {
                logInfo(TAG, "update to recording state to stop")
                stopped = true
                if (storageType == StorageType.DISK) {
                    diskFrameStore.removeOlderFiles()
                }
            }
            return
        }

        // Reached only when neither encodeVideo nor stop is set: the capture job is cancelled
        // before the status becomes PAUSED.
        cancelTakeScreenshots()
        statusFlow.value = RecordingStatus.PAUSED
    }

    suspend fun startCapturingScreen() {
        RecordingStorageTask(this)()
    }

    /**
     * Does nothing when no job is held.
     */
    fun cancelTakeScreenshots() {
        takeScreenshotsJob?.let {
            it.cancel()
            takeScreenshotsJob = null
            logWarning(TAG, "takeScreenshotsJob cancelled")
        }
    }

    /**
     * Returns early with NoScreenshotsCaptured when the chosen store is empty, or
     * FileCouldNotBeCreated when the file can't be made, clearing encoding in each case. Otherwise
     * it builds an encoder and starts it, with the outcome delivered through onVideoMuxed or
     * onEncodeError.
     */
    suspend fun makeVideo() {
        Log.i(TAG, "makeVideo: have buffer images ${bufferViewModel.buffer.size}")
        if (storageType == StorageType.MEMORY) {
            if (bufferViewModel.buffer.isEmpty()) {
                encoding = false
                onVideoFileError(NoScreenshotsCaptured.instance)
                return
            }
        } else if (storageType == StorageType.DISK) {
            if (diskFrameStore.screenshotCatalog.screenshots.size <= 0) {
                encoding = false
                onVideoFileError(NoScreenshotsCaptured.instance)
                return
            }
        }
        encoding = true
        encodeCancelled = false
        val videoFile = try {
            val videoFileName = FileNames.createRecordingFileName()
            File(context.applicationContext.filesDir, videoFileName)
        } catch (e: Throwable) {
            encoding = false
            onVideoFileError(FileCouldNotBeCreated(e))
            return
        }

        // Set `orientation` depending on which buffer image is the latest
        val latestScreenshot = if (storageType == StorageType.MEMORY) {
            bufferViewModel.buffer.maxByOrNull { it.timestamp }
        } else {
            diskFrameStore.getLatestScreenshot()
        }

        // Example: a 1080×2340 frame is taller than wide, giving portrait; a square frame, or no
        // frame at all, gives landscape.
        val orientation = if (latestScreenshot == null) {
            Orientation.ORIENTATION_LANDSCAPE
        } else {
            if (latestScreenshot.bitmap.height > latestScreenshot.bitmap.width)
                Orientation.ORIENTATION_PORTRAIT
            else
                Orientation.ORIENTATION_LANDSCAPE
        }

        // An earlier encoder is cancelled before being replaced, so two never write at once; the
        // flag stays set for the encode that replaces it.
        if (mediaEncoder != null) {
            mediaEncoder!!.cancelEncode()
            encoding = true
        }
        // screenshots is null in DISK mode, leaving diskFrameStore, which is always passed, as the
        // only frame source given.
        val bitmapBuffer = if (storageType == StorageType.MEMORY) {
            bufferViewModel.getSortedBuffer()
        } else {
            null
        }
        mediaEncoder = ScreenshotVideoEncoder(
            file = videoFile,
            storageType = storageType,
            onSuccessFunction = onVideoMuxed,
            onErrorFunction = onEncodeError,
            videoOrientation = orientation,
            screenshots = bitmapBuffer,
            frameSource = diskFrameStore
        )
        mediaEncoder!!.encode()
    }

}
