/*
 * Tests the screen recorder end to end under Robolectric, and the frame stores behind it. The
 * first test captures a frame from the window through the recorder's capture handler. It then
 * pauses, buffers two 32-bit frames and stops, and expects a preview file and an MP4 in the files
 * directory. A second test stops with no encoder registered and expects exactly one failure. The
 * rest drive ScreenshotBufferViewModel and the disk-backed ScreenshotViewModel directly, checking
 * which frames survive deduplication and the 15 s window. ShadowSurfaceEncoder stands in for
 * MediaCodec, and an AVC encoder exists only in tests that call addAvcEncoder.
 */
package ai.pelvabex.flightrecorder

import android.app.ActivityManager
import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import androidx.activity.ComponentActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSurfaceEncoder::class])
class ScreenshotRecorderTest {
    /**
     * Passed as both of the recorder's first two arguments and used for its files directory and
     * system services.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    /**
     * Gets every name the recorder's success callbacks report, in order; the first test reads the
     * first two as preview then video.
     */
    private val results = mutableListOf<String>()
    /**
     * Gets every ScreenshotFailure from both failure callbacks; tests expect it empty or holding
     * exactly one entry.
     */
    private val failures = mutableListOf<ScreenshotFailure>()

    private fun recorder(): ScreenshotRecorder {
        // The device's free memory, which BitmapCache checks before it makes a bitmap.
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setMemoryInfo(
            ActivityManager.MemoryInfo().apply { availMem = 1L shl 32; threshold = 1L shl 20 }
        )
        // The callbacks alternate: the first and third record failures, the second and fourth
        // record results.
        return ScreenshotRecorder(
            activity, activity, { failures += it }, { results += it }, { failures += it }, { results += it },
            previewEnabled = false, storageType = StorageType.MEMORY,
        )
    }

    /**
     * A 40x30 ARGB_8888 bitmap of one flat color, so two frames of the same color have identical
     * pixels and differ only in timestamp, which the dedup tests rely on.
     */
    private fun frame(color: Int, timestamp: Long) =
        CapturedFrame(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }, timestamp)

    @Test
    fun framesAreCapturedFromTheWindowAndEncodedWithAPreview() {
        // Registered before the recorder is built, so the stop at the end of this test can encode
        // an AVC video.
        ShadowSurfaceEncoder.addAvcEncoder()
        val recorder = recorder()
        // A device draws the window on its own; Robolectric does not, and a window never drawn
        // schedules no traversal on invalidate, so no pre-draw would come for PixelCopy.
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)))
        runBlocking { recorder.startCapturingScreen() }
        assertEquals(RecordingStatus.STARTED, recorder.statusFlow.value)
        var captured: Any? = null
        // The combined frame is set only once the main looper runs this coroutine, which the idle
        // below drives.
        recorder.mainScope.launch { captured = TaskCombiner.combine(recorder.captureHandler.value, recorder.viewModel) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The 320x470 window, scaled to fit the video size.
        val bitmap = (captured as CapturedFrame).bitmap
        // Only the aspect ratio is checked, 320/470 ≈ 0.681 within 0.01, since the scaled size
        // depends on the video size.
        assertEquals(320f / 470, bitmap.width.toFloat() / bitmap.height, 0.01f)

        // Pausing must leave the status PAUSED and clear takeScreenshotsJob, so no periodic
        // capture adds frames beside the two buffered below.
        recorder.updateRecordingState(encodeVideo = false, stop = false)
        assertEquals(RecordingStatus.PAUSED, recorder.statusFlow.value)
        assertNull(recorder.takeScreenshotsJob)

        // Robolectric's legacy bitmaps cannot hash the 16-bit captures, so the buffer gets 32-bit frames.
        val now = System.currentTimeMillis()
        // Red then blue, 500 ms and 250 ms old, so neither is dropped as a repeat and both fall
        // inside the window.
        runBlocking {
            recorder.bufferFrame(frame(Color.RED, now - 500))
            recorder.bufferFrame(frame(Color.BLUE, now - 250))
            StopRecordingJob(recorder).run()
        }
        // Destructuring throws if fewer than two names were reported.
        val (preview, video) = results
        assertTrue(preview.startsWith("pelvabex_flightrecorder_preview_"))
        assertTrue(File(activity.filesDir, preview).length() > 0)
        assertTrue(video.startsWith("pelvabex_flightrecorder_recording_") && video.endsWith(".mp4"))
        assertTrue(File(activity.filesDir, video).length() > 0)
        // Compared with an empty list rather than checked with isEmpty, so a failing run prints
        // the failures it got.
        assertEquals(emptyList<ScreenshotFailure>(), failures)
    }

    @Test
    fun withNoEncoderForTheFormatTheVideoFails() {
        // No addAvcEncoder here, so the codec list has no AVC encoder when the stop tries to
        // encode.
        val recorder = recorder()
        runBlocking {
            recorder.bufferFrame(frame(Color.RED, System.currentTimeMillis()))
            StopRecordingJob(recorder).run()
        }
        // single() also fails the test if there were no failures or more than one.
        assertTrue(failures.single().code.startsWith("ME:CNFFMF:mtvideo/avc:"))
    }

    @Test
    fun bufferDropsRepeatedFramesAndKeepsOneFrameBeforeItsWindow() = runBlocking {
        val buffer = ScreenshotBufferViewModel()
        val now = System.currentTimeMillis()
        buffer.addScreenshot(frame(Color.RED, now - 30_000), 15, true)
        buffer.addScreenshot(frame(Color.BLUE, now - 20_000), 15, true)
        buffer.addScreenshot(frame(Color.BLUE, now - 19_000), 15, true)
        buffer.addScreenshot(frame(Color.RED, now - 1_000), 15, true)
        buffer.addScreenshot(frame(Color.GREEN, now), 15, true)
        assertEquals(listOf(now - 20_000, now - 1_000, now), buffer.getSortedBuffer().map { it.timestamp })
    }

    @Test
    fun bufferKeepsItsNewestStaleFrameOutOfTheBitmapCache() = runBlocking {
        val cache = BitmapCache()
        val buffer = ScreenshotBufferViewModel(cache)
        buffer.addScreenshot(frame(Color.RED, System.currentTimeMillis() - 30_000), 15, true)
        val kept = buffer.getSortedBuffer().single().bitmap
        // A fresh bitmap of the same size and config must be a different object from the kept
        // frame's bitmap.
        assertNotSame(kept, cache.obtainBitmap(40, 30, Bitmap.Config.ARGB_8888))
    }

    // A disk store with the recorder's 15 s window.
    private fun diskStore() = ScreenshotViewModel().apply {
        // maxDurationMillis is the window that buildTimeline is given in the last test.
        bitmapDiskStore = BitmapDiskStore(activity)
        maxDurationMillis = 15000
        currentSessionId = 1L
    }

    @Test
    fun diskStoreSkipsUnchangedFramesAndGivesTheNewestAsLatest() = runBlocking {
        val store = diskStore()
        val now = System.currentTimeMillis()
        store.saveBitmap(frame(Color.RED, now - 500).bitmap, now - 500, 8)
        store.saveBitmap(frame(Color.RED, now - 400).bitmap, now - 400, 8)
        store.saveBitmap(frame(Color.BLUE, now - 250).bitmap, now - 250, 8)
        assertEquals(listOf(now - 500, now - 250), store.screenshotCatalog.screenshots.map { it.imageCaptureTimestamp })
        assertEquals(now - 250, store.getLatestScreenshot()!!.timestamp)
    }

    @Test
    fun diskTimelineOfALongerSelectionIsCutToTheWindowAtItsOldestGap() = runBlocking {
        val store = diskStore()
        val now = System.currentTimeMillis()
        store.saveBitmap(frame(Color.RED, now - 20_000).bitmap, now - 20_000, 8)
        store.saveBitmap(frame(Color.BLUE, now - 10_000).bitmap, now - 10_000, 8)
        store.saveBitmap(frame(Color.GREEN, now).bitmap, now, 8)
        // The 15 seconds before the newest frame: the oldest frame starts it, 5 seconds into its gap.
        val (timeline) = store.screenshotCatalog.buildTimeline(store.maxDurationMillis!!, now)
        // The oldest frame is placed at 0 and the last two stay 10 s apart, as they were captured.
        assertEquals(listOf(0L, 4_875L, 14_875L), timeline.map { it.presentationTime })
    }
}
