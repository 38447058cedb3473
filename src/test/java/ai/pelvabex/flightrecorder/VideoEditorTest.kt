/*
 * Tests VideoEditor's trim dialog under Robolectric without encoding any video. addVideo registers
 * a duration and frame for a path with ShadowMediaMetadataRetriever. trimTheRecording drags the
 * RangeSeekbar thumbs and taps Done. ShadowTransformer captures what Transformer.start received,
 * and the tests read the clipping from that. The last test finishes the export itself by firing
 * onCompleted on the transformer's private listeners, then checks the renamed and deleted files.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners.RangeSeekbar
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.util.ListenerSet
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * instrumentedPackages lets Robolectric apply ShadowTransformer to media3 classes, which it does
 * not instrument by default.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [VideoEditorTest.ShadowTransformer::class], instrumentedPackages = ["androidx.media3.transformer"])
class VideoEditorTest {
    // Robolectric has no video codec: the export is recorded where Transformer.start would run it.
    @Implements(Transformer::class)
    class ShadowTransformer {
        /**
         * Robolectric fills this with the Transformer whose start was called; the last test reads
         * that instance's listeners.
         */
        @field:RealObject lateinit var transformer: Transformer

        @Implementation
        fun start(mediaItem: MediaItem, path: String) {
            started = Triple(transformer, mediaItem, path)
        }

        companion object {
            /**
             * This lives in a companion object, so it persists across tests; each trimTheRecording
             * overwrites it when Done starts an export.
             */
            var started: Triple<Transformer, MediaItem, String>? = null
        }
    }

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val video = File(activity.filesDir, "pelvabex_flightrecorder_recording_old.mp4").apply { writeText("old") }
    /**
     * The expected new thumbnail name at 288 is this name with -edit1 and a .webp extension.
     */
    private val thumbnail = File(activity.filesDir, "pelvabex_flightrecorder_preview_old.png").apply { writeText("old") }
    private var trimmed: Pair<String, String>? = null
    /**
     * It is state read inside setContent, so assigning it recomposes the editor.
     */
    private val color = mutableStateOf(Color.BLUE)

    private fun addVideo(path: String, durationMs: Long) {
        // The key must be the same path string the editor opens, or the retriever finds no
        // metadata.
        val source = DataSource.toDataSource(activity, Uri.parse(path))
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "$durationMs")
        // Frame times are in microseconds: 10,000 ms gives a frame at 10,000,000 µs, the clip's
        // end.
        ShadowMediaMetadataRetriever.addFrame(source, durationMs * 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
    }

    private fun drag(bar: View, from: Float, to: Float) {
        val time = SystemClock.uptimeMillis()
        // x is a fraction of the bar width: with width 1000, dragging 0 to 0.25 goes from x 0 to x
        // 250 at mid-height, all with one down time.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x * bar.width, bar.height / 2f, 0))
        }
    }

    // Opens the editor on a 10 s recording, picks 2.5 s to 7.5 s on the range bar and taps Done; with
    // recompose, a new colour from the parent recomposes the editor before Done.
    private fun trimTheRecording(recompose: Boolean = false): View {
        // At 10,000 ms, fractions 0.25 and 0.75 map to 2500 ms and 7500 ms.
        addVideo(video.absolutePath, 10_000)
        activity.setContent {
            VideoEditor.showVideoEditor(video.absolutePath, thumbnail.name, color.value, { }, { name, thumb -> trimmed = name to thumb })
        }
        shadowOf(Looper.getMainLooper()).idle()
        val editor = ShadowDialog.getLatestDialog().window!!.decorView
        val range = editor.findViewById<RangeSeekbar>(R.id.pelvabex_flightrecorder_range_seek_bar)
        drag(range, 0f, 0.25f)
        // The right thumb starts at the far end, so it moves to three quarters.
        drag(range, 1f, 0.75f)
        if (recompose) {
            color.value = Color.RED
            shadowOf(Looper.getMainLooper()).idle()
        }
        val done = editor.findViewById<Button>(R.id.pelvabex_flightrecorder_done)
        // Done must be enabled once a range is chosen, or performClick would do nothing.
        assertTrue(done.isEnabled)
        done.performClick()
        return editor
    }

    @Test
    fun chosenRangeReachesTheExport() {
        trimTheRecording()
        val (_, item, _) = ShadowTransformer.started!!
        assertEquals(video.absolutePath, item.localConfiguration!!.uri.toString())
        assertEquals(2500L, item.clippingConfiguration.startPositionMs)
        assertEquals(7500L, item.clippingConfiguration.endPositionMs)
    }

    @Test
    fun chosenRangeReachesTheExportAfterTheEditorRecomposes() {
        trimTheRecording(recompose = true)
        val (_, item, _) = ShadowTransformer.started!!
        assertEquals(2500L, item.clippingConfiguration.startPositionMs)
        assertEquals(7500L, item.clippingConfiguration.endPositionMs)
    }

    @Test
    fun completedExportSavesTheNewThumbnailAndHandsBackTheNewNames() {
        val editor = trimTheRecording()
        val (transformer, item, path) = ShadowTransformer.started!!
        // Writes the output that start would have produced at the given path.
        File(path).writeText("trimmed")
        // A 5 s entry lets the editor read the trimmed file's metadata and frame for the new
        // thumbnail.
        addVideo(path, 5_000)
        @Suppress("UNCHECKED_CAST")
        val listeners = Transformer::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(transformer) as ListenerSet<Transformer.Listener>
        val composition = Composition.Builder(EditedMediaItemSequence.withVideoFrom(listOf(EditedMediaItem.Builder(item).build()))).build()
        listeners.sendEvent { it.onCompleted(composition, ExportResult.Builder().build()) }
        // Lets the completion callbacks and file work posted to the main looper run.
        shadowOf(Looper.getMainLooper()).idle()

        val newThumbnail = "pelvabex_flightrecorder_preview_old-edit1.webp"
        assertEquals(File(path).name to newThumbnail, trimmed)
        assertTrue(File(activity.filesDir, newThumbnail).exists())
        // Once export completes, the old video and thumbnail are expected to be deleted.
        assertFalse(video.exists())
        assertFalse(thumbnail.exists())
        assertEquals(View.INVISIBLE, editor.findViewById<View>(R.id.pelvabex_flightrecorder_progress_circular).visibility)
    }
}
