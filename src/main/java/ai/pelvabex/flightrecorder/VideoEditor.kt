/*
 * Shows a full-screen dialog that previews a video file with an ExoPlayer and lets the user trim
 * it, reporting the result through onTrimCompleted or leaving through onCancel. The player is
 * built and prepared once, then kept paused. Shared long refs carry the player position, the edit
 * start and end and the total duration between the seekbar updater and the editor content. The
 * view holders start null and are handed to VideoEditorContent. A lifecycle observer pauses
 * playback and clears queued handler work on pause and shows the play button again on resume,
 * while the disposable effect tears everything down.
 */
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

object VideoEditor {
    @Composable
    fun showVideoEditor(
        fileUri: String,
        title: String?,
        backgroundColor: Int = ColorPalette.blue.toArgb(),
        onCancel: () -> Unit,
        onTrimCompleted: (fileName: String, thumbnailFileName: String) -> Unit) {
        val TAG = "VideoEditor"

        val context = LocalContext.current
        val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

        // remember has no key, so a later change of fileUri does not rebuild the player or swap
        // its source; prepare() is called here so the source loads before any playback is
        // requested.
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

        // This runs on every recomposition, so the prepared player stays paused and does not start
        // on its own.
        player.playWhenReady = false

        // These hold Android views typed as Any?, so readers must cast them, as onLifecycleEvent
        // does with playButton, and must handle null.
        val seekbar: MutableState<Any?> = remember { mutableStateOf(null) }

        val editRange: MutableState<Any?> = remember { mutableStateOf(null) }
        val startEdit: MutableState<Any?> = remember { mutableStateOf(null) }
        val endEdit: MutableState<Any?> = remember { mutableStateOf(null) }
        val loader: MutableState<Any?> = remember { mutableStateOf(null) }
        val doneButton: MutableState<Any?> = remember { mutableStateOf(null) }
        val playButton: MutableState<Any?> = remember { mutableStateOf(null) }

        // Remembered, so the callbacks built during the first composition and the seekbar updater
        // share these refs across recompositions.
        val currentPlayerTime = remember { Ref.LongRef() }
        val currentEditStartTime = remember { Ref.LongRef() }
        val currentEditEndTime = remember { Ref.LongRef() }
        val total = remember { Ref.LongRef() }

        val editorSeekData = remember { Ref.LongRef() }
        val editorTrimData = remember { Ref.LongRef() }

        val editorSeekBarDiff = remember { Ref.LongRef() }
        val editorTrimBarDiff = remember { Ref.LongRef() }
        val editorTrimBarLastMoved = remember { Ref.LongRef() }

        val playerProgress = Ref.FloatRef()

        val playerTimeUpdateSensitivityOffset = Ref.IntRef().apply { element = 1 }

        val seekToInProgress = Ref.BooleanRef()

        val handler = remember { Handler(Looper.getMainLooper()) }

        // Passed as onDismissRequest, so a back press or an outside tap does not close the dialog;
        // it can be left only through the callbacks.
        val doNothing = { -> }

        // Reacts only to ON_RESUME and ON_PAUSE, and ignores every other event.
        fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    LogUtil.logInfo(TAG, "Lifecycle.Event.ON_RESUME")
                    (playButton.value as View?)?.visibility = View.VISIBLE
                }
                Lifecycle.Event.ON_PAUSE -> {
                    LogUtil.logInfo("TAG", "Lifecycle.Event.ON_PAUSE")
                    // Passing null to removeCallbacksAndMessages drops every pending runnable on
                    // this main-looper handler, including the seekbar updates it schedules.
                    player.pause()
                    handler.removeCallbacksAndMessages(null)
                }
                else -> { }
            }
        }

        // The updater receives the same ref objects, so it reads the end time written by the
        // duration block below rather than a copy taken now.
        val seekbarUpdater = remember { SeekbarUpdater(currentPlayerTime, player, currentEditEndTime, handler, seekbar) }

        // The duration read here serves both as the initial end of the edit range and as the total
        // used for percentage math and the full-range check. It is read once, so a recomposition
        // does not move the end of a range already picked.
        remember {
            try {
                currentEditEndTime.element = VideoFrames.getDurationMs(context, android.net.Uri.parse(fileUri))
                total.element = currentEditEndTime.element
            } catch (e: Exception) {
                // On failure currentEditEndTime and total stay at 0, and onCancel is called during
                // composition, yet the dialog below is still composed in this pass.
                LogUtil.logException(TAG, e)
                Toast.makeText(
                    context, R.string.pelvabex_flightrecorder_video_not_exists,
                    Toast.LENGTH_SHORT
                ).show()
                onCancel()
            }
        }

        Dialog(
            onDismissRequest = doNothing,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // VideoEditorContent returns a function that is invoked right away. The FloatRef,
            // IntRef and BooleanRef created inline are not remembered, so each recomposition hands
            // it new instances.
            VideoEditorContent(
                Ref.FloatRef(), Ref.IntRef(), loader, doneButton, playButton, startEdit, endEdit, total, seekbar, editRange,
                player, fileUri, title.orEmpty(), context, editorTrimData, editorTrimBarLastMoved, onTrimCompleted, onCancel,
                currentPlayerTime, editorSeekData, editorTrimBarDiff, editorSeekBarDiff, backgroundColor,
                currentEditStartTime, currentEditEndTime, handler, seekbarUpdater, Ref.BooleanRef()
            )()
        }

        // Keyed on Unit so the observer is added once; disposal releases the player, removes the
        // observer and clears queued callbacks, so the player must not be used after this.
        DisposableEffect(Unit) {
            // The lambda only forwards to onLifecycleEvent; the owner is read through
            // rememberUpdatedState, so the effect attaches to the owner current when it starts.
            val observer = LifecycleEventObserver { owner, event -> onLifecycleEvent(owner, event) }
            val lifecycle = lifecycleOwner.lifecycle
            lifecycle.addObserver(observer)
            PlayerLifecycleDisposable(player, lifecycle, observer, handler)
        }
    }
}
