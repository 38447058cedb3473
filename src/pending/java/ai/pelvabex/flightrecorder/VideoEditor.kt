package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners.Seekbar
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.transformer.Transformer
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.abs

@Composable
fun VideoEditor(
    fileUri: String,
    title: String?,
    backgroundColor: Int = ColorPalette.blue.toArgb(),
    onCancel: () -> Unit,
    onTrimCompleted: (fileName: String, thumbnailFileName: String) -> Unit) {
    val TAG = "VideoEditor"

    val context = LocalContext.current
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    // Remembered so the player survives recomposition; it is released only in the DisposableEffect
    // below.
    val player = remember {
        ExoPlayer.Builder(context)
            .build()
            .apply {
                val defaultDataSourceFactory = DefaultDataSource.Factory(context)
                val dataSourceFactory: DataSource.Factory =
                    DefaultDataSource.Factory(context, defaultDataSourceFactory)
                val source = ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(fileUri))
                setMediaSource(source)
                prepare()
                LogUtil.logInfo(TAG, "Did set up exoplayer")
            }
    }

    // Runs on every recomposition, so autoplay stays off even if something else turned it on.
    player.playWhenReady = false

    val seekbar: MutableState<Seekbar?> = remember { mutableStateOf(null) }

    val editRange: MutableState<Any?> = remember { mutableStateOf(null) }
    val startEdit: MutableState<TextView?> = remember { mutableStateOf(null) }
    val endEdit: MutableState<TextView?> = remember { mutableStateOf(null) }
    val loader: MutableState<FrameLayout?> = remember { mutableStateOf(null) }
    val doneButton: MutableState<Button?> = remember { mutableStateOf(null) }
    val playButton: MutableState<ImageView?> = remember { mutableStateOf(null) }

    // These refs are created anew on each recomposition, while the callbacks built during the
    // first composition keep the originals.
    val currentPlayerTime = Ref.LongRef()
    val currentEditStartTime = Ref.LongRef()
    val currentEditEndTime = Ref.LongRef()
    val total = Ref.LongRef()

    val editorSeekData = Ref.LongRef()
    val editorTrimData = Ref.LongRef()

    val editorSeekBarDiff = Ref.LongRef()
    val editorTrimBarDiff = Ref.LongRef()
    val editorTrimBarLastMoved = Ref.LongRef()

    val playerProgress = Ref.FloatRef()

    // Set to 1 here and not read anywhere else in this function.
    val playerTimeUpdateSensitivityOffset = Ref.IntRef().apply { element = 1 }

    val seekToInProgress = Ref.BooleanRef()

    val handler = Handler(Looper.getMainLooper())

    val doNothing = { -> }

    fun disableButton(buttonState: MutableState<Button?>) {
        buttonState.value?.isEnabled = false
        buttonState.value?.setBackgroundColor(ColorPalette.purple.toArgb())
    }

    fun updateSeekbar(seekbarState: MutableState<Seekbar?>, position: Long) {
        val value = position.toFloat()
        seekbarState.value?.let {
            it.startValue = value
            it.refresh()
        }
    }

    fun seekToInPlayer(time: Long) {
        LogUtil.logInfo(TAG, "seekToInPlayer: $time")
        player.seekTo(time)
        editorSeekData.element = time
    }

    fun onSeekbarMoved(number: Number?) {
        LogUtil.logInfo(TAG, "onMoveSeekbar($number)")
        if (player.isPlaying) {
            player.pause()
        }
        number?.let {
            // Goes through Float so any Number subtype is accepted; fractional milliseconds are
            // truncated toward zero.
            val seekBarValueInLong = number.toFloat().toLong()
            // Skips the seek when the seekbar reports the position already held, so repeated
            // callbacks at one value do not reseek the player.
            if (seekBarValueInLong != currentPlayerTime.element) {
                currentPlayerTime.element = seekBarValueInLong
                seekToInPlayer(seekBarValueInLong)
            }
        }
    }

    fun onEditRangeMoved(left: Float, right: Float) {
        LogUtil.logInfo(TAG, "onMoveEditRange $left, $right")
        if (player.isPlaying) {
            player.pause()
        }

        val rightInLong = right.toLong()
        val leftInLong = left.toLong()
        // The player only seeks once a handle has moved more than 5% of the duration since its last seek
        when {
            leftInLong != editorTrimData.element -> {
                updateSeekbar(seekbar, leftInLong)
                val diff = abs(leftInLong - editorTrimBarDiff.element).toDouble()
                // Distance is measured from the last position actually sought to, not from the
                // previous callback. Example: total 60000 ms, last seek at 10000, handle at 13500
                // gives 5.83%, so the player seeks; at 12500 it is 4.17% and only editorSeekData
                // is updated.
                val percentageDiff = (diff / total.element) * 100.0
                if (percentageDiff > 5.0) {
                    seekToInPlayer(leftInLong)
                    editorTrimBarDiff.element = leftInLong
                } else {
                    editorSeekData.element = leftInLong
                }
            }
            // Checked only when the left handle is unchanged, so a call that moves both handles
            // seeks to the left one and the right one is only stored.
            rightInLong != editorTrimBarLastMoved.element -> {
                updateSeekbar(seekbar, rightInLong)
                // The right handle keeps its own last-sought position in editorSeekBarDiff,
                // separate from the left handle's in editorTrimBarDiff.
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

        // The handle comparison runs after the seek block above, so editorTrimData still holds the
        // previous left value there; updating it first would make the seek branch never fire.
        if (leftInLong != editorTrimData.element) {
            editorTrimData.element = leftInLong
            startEdit.value?.text =
                VideoFrames.formatDuration(editorTrimData.element)
        }

        if (rightInLong != editorTrimBarLastMoved.element) {
            editorTrimBarLastMoved.element = rightInLong
            endEdit.value?.text =
                VideoFrames.formatDuration(editorTrimBarLastMoved.element)
        }

        // The done button stays disabled while the range covers the whole video (0 to total),
        // since trimming would change nothing.
        if (editorTrimBarLastMoved.element == total.element && editorTrimData.element == 0L) {
            disableButton(doneButton)
        } else {
            doneButton.value?.isEnabled = true
            doneButton.value?.setBackgroundColor(backgroundColor)
        }
    }

    fun onEditRangeChanged(left: Long?, right: Long?) {
        LogUtil.logInfo(TAG, "editStartMilliseconds: $left, editEndMilliseconds: $right")

        if (left != null && left != currentEditStartTime.element) {
            updateSeekbar(seekbar, left)
            seekToInPlayer(left)
        } else if (right != null && right != currentEditEndTime.element) {
            updateSeekbar(seekbar, right)
            seekToInPlayer(right)
        }

        if (left != null && left != currentEditStartTime.element) {
            currentEditStartTime.element = left
            // The label shows editorTrimData, not the new left value, so it reflects the last
            // position set by onEditRangeMoved.
            startEdit.value?.text = VideoFrames.formatDuration(editorTrimData.element)
        }

        if (right != null && right != currentEditEndTime.element) {
            currentEditEndTime.element = right
            endEdit.value?.text =
                VideoFrames.formatDuration(editorTrimBarLastMoved.element)
        }

        // Unlike onEditRangeMoved, this compares the incoming values, so a null on either side
        // always enables the button.
        if (right == total.element && left == 0L) {
            disableButton(doneButton)
        } else {
            doneButton.value?.isEnabled = true
            doneButton.value?.setBackgroundColor(backgroundColor)
        }
    }

    fun trimVideo() {
        loader.value?.visibility = View.VISIBLE

        try {
            // The clip bounds are read once here so that later handle moves cannot change a trim
            // already started.
            val currentStart = editorTrimData.element
            val currentEnd = editorTrimBarLastMoved.element

            val onTriMSuccess: ((fileName: String, thumbnailFileName: String) -> Unit) = { fileName, thumbnailFileName ->
                loader.value?.visibility = View.INVISIBLE
                onTrimCompleted(fileName, thumbnailFileName)
            }

            val onTrimFail = { e: Exception ->
                loader.value?.visibility = View.INVISIBLE
                LogUtil.logException(TAG, e)
                Toast.makeText(
                    context, R.string.pelvabex_flightrecorder_video_not_exists,
                    Toast.LENGTH_SHORT
                ).show()
                onCancel()
            }

            val fileName = FileNames.createRecordingFileName()
            // Output goes to app-private storage under a freshly generated file name.
            val dir = context.applicationContext.getFilesDir()
            val file = File(dir, fileName)

            val  transformationListener =
                ExportListener(fileUri, context, file, title, onTriMSuccess, fileName, onTrimFail)

            val transformer = Transformer.Builder(context)
                .addListener(transformationListener)
                .build()

            val mediaItem = MediaItem.Builder().setUri(fileUri)
                .setClippingConfiguration(
                    MediaItem.ClippingConfiguration.Builder().setStartPositionMs(currentStart)
                        .setEndPositionMs(currentEnd).build()
                )
                .build()


            // The export runs asynchronously; success or failure is reported through
            // ExportListener, which hides the loader. The catch below only covers errors thrown
            // while setting up or starting.
            transformer.start(mediaItem, file.toString())
        } catch (e: Exception) {
            loader.value?.visibility = View.INVISIBLE
            LogUtil.logException(TAG, e)
            Toast.makeText(
                context, R.string.pelvabex_flightrecorder_video_not_exists,
                Toast.LENGTH_SHORT
            ).show()
            onCancel()
        }
    }

    fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                LogUtil.logInfo(TAG, "Lifecycle.Event.ON_RESUME")
                playButton.value?.visibility = View.VISIBLE
            }
            // Pausing the player and dropping pending handler callbacks stops seekbar updates
            // while the screen is not visible.
            Lifecycle.Event.ON_PAUSE -> {
                LogUtil.logInfo("TAG", "Lifecycle.Event.ON_PAUSE")
                player.pause()
                handler.removeCallbacksAndMessages(null)
            }
            else -> { }
        }
    }

    val seekbarUpdater = SeekbarUpdater(currentPlayerTime, player, total, handler, seekbar)

    // The duration read here serves both as the initial end of the edit range and as the total
    // used for percentage math and the full-range check.
    try {
        currentEditEndTime.element = VideoFrames.getDurationMs(context, android.net.Uri.parse(fileUri))
        total.element = currentEditEndTime.element
    } catch (e: Exception) {
        LogUtil.logException(TAG, e)
        Toast.makeText(
            context, R.string.pelvabex_flightrecorder_video_not_exists,
            Toast.LENGTH_SHORT
        ).show()
        // On failure total stays 0, and the percentage divisions above then produce NaN or
        // Infinity.
        onCancel()
    }

    // Dismiss requests are ignored, so the dialog closes only through onCancel or onTrimCompleted.
    Dialog(
        onDismissRequest = doNothing,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        AndroidView(factory = { viewContext ->
            FrameLayout(viewContext).apply {
                // The player renders into this view; it must be attached before frames can show.
                addView(TextureView(viewContext).also { player.setVideoTextureView(it) })
                addView(ImageView(viewContext).also { playButton.value = it })
                addView(TextView(viewContext).also { startEdit.value = it })
                addView(TextView(viewContext).also { endEdit.value = it })
                addView(Button(viewContext).also {
                    doneButton.value = it
                    it.setOnClickListener { trimVideo() }
                })
                addView(FrameLayout(viewContext).also {
                    it.visibility = View.INVISIBLE
                    loader.value = it
                })
            }
        })
    }

    // Keyed on Unit so the observer is added once; disposal removes it, clears queued callbacks
    // and releases the player, so the player must not be used after this.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver { owner, event -> onLifecycleEvent(owner, event) }
        val lifecycle = lifecycleOwner.lifecycle
        lifecycle.addObserver(observer)

        onDispose {
            lifecycle.removeObserver(observer)
            handler.removeCallbacksAndMessages(null)
            // Released last, after the handler is cleared, so no queued callback touches a
            // released player.
            player.release()
        }
    }
}
