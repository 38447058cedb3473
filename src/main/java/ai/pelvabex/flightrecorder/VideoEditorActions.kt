/*
 * Holds the trim editor's event handlers as plain functions over state the caller passes in:
 * Ref.LongRef cells for positions and MutableState holders for views. onEditRangeMoved and
 * onEditRangeChanged react to the trim handles. They move the seek bar and the player, update the
 * start and end labels, and enable the done button unless the range covers the whole video.
 * trimVideo then clips the source between the stored start and end through a Media3 Transformer
 * into a new file in the app's files directory. The view holders are untyped and cast on each use,
 * and a null view is skipped.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners.Seekbar
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.toArgb
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.transformer.Transformer
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * The trim editor's handlers; each takes the editor state it works on.
 */
internal object VideoEditorActions {

    /**
     * Disabling also repaints the button purple. The range handlers enable it inline with the
     * caller's colour.
     */
    fun disableButton(buttonState: MutableState<Any?>) {
        (buttonState.value as Button?)?.isEnabled = false
        (buttonState.value as Button?)?.setBackgroundColor(ColorPalette.purple.toArgb())
    }

    fun updateSeekbar(seekbarState: MutableState<Any?>, position: Long) {
        val value = position.toFloat()
        (seekbarState.value as Seekbar?)?.let {
            // Setting startValue and then calling refresh makes the seek bar redraw at the new
            // position.
            it.startValue = value
            it.refresh()
        }
    }

    fun seekPlayer(TAG: String, player: ExoPlayer, editorSeekData: Ref.LongRef, time: Long) {
        LogUtil.logInfo(TAG, "seekToInPlayer: $time")
        player.seekTo(time)
        editorSeekData.element = time
    }

    fun onEditRangeMoved(
        TAG: String,
        player: ExoPlayer,
        editorTrimData: Ref.LongRef,
        editorTrimBarDiff: Ref.LongRef,
        editorSeekData: Ref.LongRef,
        editorTrimBarLastMoved: Ref.LongRef,
        editorSeekBarDiff: Ref.LongRef,
        total: Ref.LongRef,
        seekbar: MutableState<Any?>,
        startEdit: MutableState<Any?>,
        endEdit: MutableState<Any?>,
        doneButton: MutableState<Any?>,
        backgroundColor: Int,
        left: Float,
        right: Float
    ) {
        fun seekToInPlayer(time: Long) = seekPlayer(TAG, player, editorSeekData, time)
        LogUtil.logInfo(TAG, "onMoveEditRange $left, $right")
        if (player.isPlaying) {
            player.pause()
        }

        // Handle positions arrive as floats and toLong cuts off the fraction, so a move that
        // leaves the whole part unchanged counts as no move.
        val rightInLong = right.toLong()
        val leftInLong = left.toLong()
        // The player only seeks once a handle has moved more than 5% of the duration since its last seek
        when {
            // Only one handle is handled per call, the left one first. If both changed, the right
            // handle waits for a later event, though both labels below still update.
            leftInLong != editorTrimData.element -> {
                updateSeekbar(seekbar, leftInLong)
                val diff = abs(leftInLong - editorTrimBarDiff.element).toDouble()
                // For example, with total 20000 and the last left seek at 1000, a handle at 2200
                // gives 6%, so the player seeks and 2200 becomes the new reference. At 1900 it
                // gives 4.5%, and only editorSeekData moves. With total 0 any move gives an
                // infinite ratio and seeks.
                val percentageDiff = (diff / total.element) * 100.0
                if (percentageDiff > 5.0) {
                    seekToInPlayer(leftInLong)
                    editorTrimBarDiff.element = leftInLong
                } else {
                    // A small move stores the wanted position in editorSeekData without seeking,
                    // so that value can differ from where the player actually is.
                    editorSeekData.element = leftInLong
                }
            }
            // The right handle is compared with its last position in editorTrimBarLastMoved, but
            // the threshold is measured from its last seek in editorSeekBarDiff.
            rightInLong != editorTrimBarLastMoved.element -> {
                updateSeekbar(seekbar, rightInLong)
                val diff = abs(rightInLong - editorSeekBarDiff.element).toDouble()
                val percentageDiff = (diff / total.element) * 100.0
                if (percentageDiff > 5.0) {
                    seekToInPlayer(rightInLong)
                    editorSeekBarDiff.element = rightInLong
                } else {
                    editorSeekData.element = rightInLong
                }
            }
        }

        // The trim refs are updated only after the when, because the when compares against their
        // old values.
        if (leftInLong != editorTrimData.element) {
            editorTrimData.element = leftInLong
            (startEdit.value as TextView?)?.text =
                VideoFrames.formatDuration(editorTrimData.element)
        }

        if (rightInLong != editorTrimBarLastMoved.element) {
            editorTrimBarLastMoved.element = rightInLong
            (endEdit.value as TextView?)?.text =
                VideoFrames.formatDuration(editorTrimBarLastMoved.element)
        }

        // Done is disabled only when the range is the whole video, with the end equal to total and
        // the start at 0. Any narrower range enables it with backgroundColor.
        if (editorTrimBarLastMoved.element == total.element && editorTrimData.element == 0L) {
            disableButton(doneButton)
        } else {
            (doneButton.value as Button?)?.isEnabled = true
            (doneButton.value as Button?)?.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Takes nullable edges, and a null edge counts as unchanged. Unlike onEditRangeMoved, it seeks
     * on every change with no 5% threshold.
     */
    fun onEditRangeChanged(
        TAG: String,
        currentEditStartTime: Ref.LongRef,
        currentEditEndTime: Ref.LongRef,
        total: Ref.LongRef,
        seekbar: MutableState<Any?>,
        player: ExoPlayer,
        editorSeekData: Ref.LongRef,
        startEdit: MutableState<Any?>,
        editorTrimData: Ref.LongRef,
        endEdit: MutableState<Any?>,
        editorTrimBarLastMoved: Ref.LongRef,
        doneButton: MutableState<Any?>,
        backgroundColor: Int,
        left: Long?,
        right: Long?
    ) {
        fun seekToInPlayer(time: Long) = seekPlayer(TAG, player, editorSeekData, time)
        LogUtil.logInfo(TAG, "editStartMilliseconds: $left, editEndMilliseconds: $right")

        // When both edges changed, the left one wins, so each call does at most one seek.
        if (left != null && left != currentEditStartTime.element) {
            updateSeekbar(seekbar, left)
            seekToInPlayer(left)
        } else if (right != null && right != currentEditEndTime.element) {
            updateSeekbar(seekbar, right)
            seekToInPlayer(right)
        }

        if (left != null && left != currentEditStartTime.element) {
            currentEditStartTime.element = left
            (startEdit.value as TextView?)?.text = VideoFrames.formatDuration(editorTrimData.element)
        }

        if (right != null && right != currentEditEndTime.element) {
            currentEditEndTime.element = right
            (endEdit.value as TextView?)?.text =
                VideoFrames.formatDuration(editorTrimBarLastMoved.element)
        }

        // A nullable edge never equals total or 0L when it is null, so the button is enabled
        // whenever either edge is null.
        if (right == total.element && left == 0L) {
            disableButton(doneButton)
        } else {
            (doneButton.value as Button?)?.isEnabled = true
            (doneButton.value as Button?)?.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Shows the loader and then starts an export. The loader is hidden again by the success
     * callback, by the failure callback or by the catch below.
     */
    fun trimVideo(
        loader: MutableState<Any?>,
        fileUri: String,
        title: String?,
        context: Context,
        editorTrimData: Ref.LongRef,
        editorTrimBarLastMoved: Ref.LongRef,
        TAG: String,
        onTrimCompleted: (fileName: String, thumbnailFileName: String) -> Unit,
        onCancel: () -> Unit
    ) {
        (loader.value as View?)?.visibility = View.VISIBLE

        try {
            // The clip uses the range that onEditRangeMoved stored and passes it to
            // ClippingConfiguration as milliseconds.
            val currentStart = editorTrimData.element
            val currentEnd = editorTrimBarLastMoved.element

            val onTrimSuccess: ((fileName: String, thumbnailFileName: String) -> Unit) = { fileName, thumbnailFileName ->
                (loader.value as View?)?.visibility = View.INVISIBLE
                onTrimCompleted(fileName, thumbnailFileName)
            }

            // On failure the loader is hidden, the error is logged, the video-not-exists toast is
            // shown and onCancel is called. The catch below takes the same steps for errors thrown
            // before the export starts.
            val onTrimFail = { e: Exception ->
                (loader.value as View?)?.visibility = View.INVISIBLE
                LogUtil.logException(TAG, e)
                Toast.makeText(
                    context, R.string.pelvabex_flightrecorder_video_not_exists,
                    Toast.LENGTH_SHORT
                ).show()
                onCancel()
            }

            // The trimmed output goes to a newly named file in the app's files directory, and
            // ExportListener receives that file together with both callbacks.
            val fileName = FileNames.createRecordingFileName()
            val dir = context.applicationContext.getFilesDir()
            val file = File(dir, fileName)

            val exportListener =
                ExportListener(fileUri, context, file, title, onTrimSuccess, fileName, onTrimFail)

            val transformer = Transformer.Builder(context)
                .addListener(exportListener)
                .build()

            val mediaItem = MediaItem.Builder().setUri(fileUri)
                .setClippingConfiguration(
                    MediaItem.ClippingConfiguration.Builder().setStartPositionMs(currentStart)
                        .setEndPositionMs(currentEnd).build()
                )
                .build()


            // start returns at once, and completion or failure reaches exportListener later.
            transformer.start(mediaItem, file.toString())
        } catch (e: Exception) {
            (loader.value as View?)?.visibility = View.INVISIBLE
            LogUtil.logException(TAG, e)
            Toast.makeText(
                context, R.string.pelvabex_flightrecorder_video_not_exists,
                Toast.LENGTH_SHORT
            ).show()
            onCancel()
        }
    }
}
