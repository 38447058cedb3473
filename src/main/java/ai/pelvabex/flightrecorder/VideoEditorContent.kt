/*
 * Hosts the XML video trimmer layout inside Compose and wires its views to an ExoPlayer and to
 * shared holders. Invoking an instance composes an AndroidView whose factory inflates the layout
 * and whose remembered update block calls setupViews. setupViews stores views in the MutableState
 * holders (progress overlay, done and play/pause buttons, duration labels, both seek bars), sizes
 * the seek bars from durationRef and routes clicks and seek events to companion handlers. Those
 * handlers forward to VideoEditorActions with the Ref holders (start, end, playback, seek and
 * range positions), so a value written by one callback is seen by the others and by the caller.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners.RangeSeekbar
import ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners.Seekbar
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import kotlin.jvm.internal.Ref

/**
 * Every field goes through unchanged to setupViews; the Ref and MutableState fields are holders
 * the callbacks write, so the caller has to keep the same instances to see those writes.
 */
internal class VideoEditorContent(
    private val density: Ref.FloatRef,
    private val viewWidth: Ref.IntRef,
    private val progressState: MutableState<Any?>,
    private val doneButtonState: MutableState<Any?>,
    private val playPauseButtonState: MutableState<Any?>,
    private val startDurationState: MutableState<Any?>,
    private val endDurationState: MutableState<Any?>,
    private val durationRef: Ref.LongRef,
    private val seekbarState: MutableState<Any?>,
    private val rangeSeekbarState: MutableState<Any?>,
    private val player: ExoPlayer,
    private val sourcePath: String,
    private val title: String,
    private val context: Context,
    private val startMillis: Ref.LongRef,
    private val endMillis: Ref.LongRef,
    private val onEdited: (String, String) -> Unit,
    private val onCancel: () -> Unit,
    private val playbackMillis: Ref.LongRef,
    private val seekMillis: Ref.LongRef,
    private val rangeStartMillis: Ref.LongRef,
    private val rangeEndMillis: Ref.LongRef,
    private val backgroundColor: Int,
    private val rangeMinMillis: Ref.LongRef,
    private val rangeMaxMillis: Ref.LongRef,
    private val handler: Handler,
    private val callback: SeekbarUpdater,
    private val completed: Ref.BooleanRef,
) {

    /**
     * Makes an instance callable as a composable by forwarding every stored field to the private
     * overload of the same name.
     */
    @Composable
    operator fun invoke() {
        VideoEditorContent(this.density, this.viewWidth, this.progressState, this.doneButtonState, this.playPauseButtonState, this.startDurationState, this.endDurationState, this.durationRef, this.seekbarState, this.rangeSeekbarState, this.player, this.sourcePath, this.title, this.context, this.startMillis, this.endMillis, this.onEdited, this.onCancel, this.playbackMillis, this.seekMillis, this.rangeStartMillis, this.rangeEndMillis, this.backgroundColor, this.rangeMinMillis, this.rangeMaxMillis, this.handler, this.callback, this.completed)
    }

    /**
     * Inflating with a null root means layout attributes on the layout's root element are not
     * applied. Because the update lambda is remembered without keys, a later composition with
     * different arguments still binds with the values captured the first time.
     */
    @Composable private fun VideoEditorContent(density: Ref.FloatRef, viewWidth: Ref.IntRef, progressState: MutableState<Any?>, doneButtonState: MutableState<Any?>, playPauseButtonState: MutableState<Any?>, startDurationState: MutableState<Any?>, endDurationState: MutableState<Any?>, durationRef: Ref.LongRef, seekbarState: MutableState<Any?>, rangeSeekbarState: MutableState<Any?>, player: ExoPlayer, sourcePath: String, title: String, context: Context, startMillis: Ref.LongRef, endMillis: Ref.LongRef, onEdited: (String, String) -> Unit, onCancel: () -> Unit, playbackMillis: Ref.LongRef, seekMillis: Ref.LongRef, rangeStartMillis: Ref.LongRef, rangeEndMillis: Ref.LongRef, backgroundColor: Int, rangeMinMillis: Ref.LongRef, rangeMaxMillis: Ref.LongRef, handler: Handler, callback: SeekbarUpdater, completed: Ref.BooleanRef) {
      // The factory inflates the layout once; the update block is remembered, so a recomposition
      // does not run setupViews again to rebind the listeners and re-add the player listener.
      AndroidView(
         factory = { ctx: Context ->
            LayoutInflater.from(ctx).inflate(R.layout.pelvabex_flightrecorder_video_trimmer_view, null)
         },
         update = remember { { view: View ->
            setupViews(density, viewWidth, progressState, doneButtonState, playPauseButtonState, startDurationState, endDurationState, durationRef, seekbarState, rangeSeekbarState, player, sourcePath, title, context, startMillis, endMillis, "VideoEditor", onEdited, onCancel, playbackMillis, seekMillis, rangeStartMillis, rangeEndMillis, backgroundColor, rangeMinMillis, rangeMaxMillis, handler, callback, completed, view)
         } }
      )
   }

   // Binds the inflated trimmer layout to the player and the editor state holders.
   private fun setupViews(density: Ref.FloatRef, viewWidth: Ref.IntRef, progressState: MutableState<Any?>, doneButtonState: MutableState<Any?>, playPauseButtonState: MutableState<Any?>, startDurationState: MutableState<Any?>, endDurationState: MutableState<Any?>, durationRef: Ref.LongRef, seekbarState: MutableState<Any?>, rangeSeekbarState: MutableState<Any?>, player: ExoPlayer, sourcePath: String, title: String, context: Context, startMillis: Ref.LongRef, endMillis: Ref.LongRef, tag: String, onEdited: (String, String) -> Unit, onCancel: () -> Unit, playbackMillis: Ref.LongRef, seekMillis: Ref.LongRef, rangeStartMillis: Ref.LongRef, rangeEndMillis: Ref.LongRef, backgroundColor: Int, rangeMinMillis: Ref.LongRef, rangeMaxMillis: Ref.LongRef, handler: Handler, callback: Runnable, completed: Ref.BooleanRef, view: View) {
      // Publishes the display density into the shared holder.
      density.element = view.resources.displayMetrics.density
      // Falls back to 1 only when the view is missing; a view that has not been laid out yet
      // reports a width of 0.
      viewWidth.element = view.findViewById<LinearLayout>(R.id.pelvabex_flightrecorder_view_image)?.width ?: 1
      val playerView: PlayerView = view.findViewById(R.id.pelvabex_flightrecorder_player_view_lib)
      val progressView: FrameLayout = view.findViewById(R.id.pelvabex_flightrecorder_progress_circular)
      // Stored so onDoneClicked can hand the holder, and through it this overlay, to
      // VideoEditorActions.trimVideo.
      progressState.value = progressView
      val cancelButton: Button = view.findViewById(R.id.pelvabex_flightrecorder_cancel)
      // ThemeColors values are Compose colors, so they are converted to ARGB ints for the View
      // APIs.
      cancelButton.setBackgroundColor(ThemeColors.white.toArgb())
      cancelButton.setTextColor(ThemeColors.black.toArgb())
      view.findViewById<Button>(R.id.pelvabex_flightrecorder_done).apply {
         this.setOnClickListener { v ->
            onDoneClicked(v, progressState, sourcePath, title, context, startMillis, endMillis, tag, onEdited, onCancel)
         }
         // Set before disableButton runs, because that call gets the holder rather than the
         // button.
         doneButtonState.value = this
         VideoEditorActions.disableButton(doneButtonState)
      }
      // apply returns the ImageView itself, so the holder receives the view with its click
      // listener already attached.
      playPauseButtonState.value = view.findViewById<ImageView>(R.id.pelvabex_flightrecorder_image_play_pause).apply {
         this.setOnClickListener { v ->
            onPlayClicked(v, playbackMillis, endMillis, startMillis, player, tag, seekbarState)
         }
      }

      // Gathers the ten thumbnail views in layout order into an array for VideoPlaybackListener.
      val imageViews = listOf(
         R.id.pelvabex_flightrecorder_image_one, R.id.pelvabex_flightrecorder_image_two,
         R.id.pelvabex_flightrecorder_image_three, R.id.pelvabex_flightrecorder_image_four,
         R.id.pelvabex_flightrecorder_image_five, R.id.pelvabex_flightrecorder_image_six,
         R.id.pelvabex_flightrecorder_image_seven, R.id.pelvabex_flightrecorder_image_eight,
         R.id.pelvabex_flightrecorder_image_nine, R.id.pelvabex_flightrecorder_image_ten
      ).mapTo(ArrayList(10)) { view.findViewById<ImageView>(it) }.toTypedArray()

      // The label shows startMillis as it is at bind time and is stored so the range handlers can
      // update it later.
      view.findViewById<TextView>(R.id.pelvabex_flightrecorder_txt_start_duration).apply {
         startDurationState.value = this
         (startDurationState.value as TextView?)?.text = VideoFrames.formatDuration(startMillis.element)
         this.visibility = View.VISIBLE
      }

      // Same as the start label, using endMillis.
      view.findViewById<TextView>(R.id.pelvabex_flightrecorder_txt_end_duration).apply {
         endDurationState.value = this
         (endDurationState.value as TextView?)?.text = VideoFrames.formatDuration(endMillis.element)
         this.visibility = View.VISIBLE
      }

      // Both limits come from durationRef, so the duration has to be known before setupViews runs;
      // with 0 the bar has no span.
      view.findViewById<Seekbar>(R.id.pelvabex_flightrecorder_seekbar_controller).apply {
         this.absoluteMaxValue = durationRef.element.toFloat()
         this.maxValue = durationRef.element.toFloat()
         this.refresh()
         this.setOnSeekbarChangeListener(PlayerSession(tag, player, seekMillis, playbackMillis))
         // The final value is truncated to a whole number, 1234.9 becomes 1234, before seeking,
         // and playback then resumes once the player is ready.
         this.setOnSeekbarFinalValueListener { value -> onSeekbarFinalValue(value, tag, player, playbackMillis) }
         this.visibility = View.VISIBLE
         seekbarState.value = this
      }

      // The range bar gets the same limits, plus a start-handle limit, with refresh after each
      // group of settings.
      view.findViewById<RangeSeekbar>(R.id.pelvabex_flightrecorder_range_seek_bar).apply {
         this.absoluteMaxValue = durationRef.element.toFloat()
         this.maxValue = durationRef.element.toFloat()
         this.refresh()
         this.absoluteMaxStartValue = durationRef.element.toFloat()
         this.maxStartValue = durationRef.element.toFloat()
         this.refresh()
         // 1000 is in the units of durationRef, the scale of both bars, and is the least gap
         // allowed between the two handles.
         this.minRange = 1000.0f
         this.refresh()
         // Each drag step forwards the live handle values as floats to
         // VideoEditorActions.onEditRangeMoved.
         this.setOnRangeSeekbarChangeListener { start, end, minFraction, maxFraction ->
            onRangeChanged(start, end, minFraction, maxFraction, tag, player, startMillis, rangeStartMillis, playbackMillis, endMillis, rangeEndMillis, durationRef, seekbarState, startDurationState, endDurationState, doneButtonState, backgroundColor)
         }
         // On release the values become Longs, null staying null, and go to onEditRangeChanged
         // with the range minimum and maximum holders.
         this.setOnRangeSeekbarFinalValueListener { start, end ->
            onRangeFinalValue(start, end, tag, rangeMinMillis, rangeMaxMillis, durationRef, seekbarState, player, playbackMillis, startDurationState, startMillis, endDurationState, endMillis, doneButtonState, backgroundColor)
         }
         rangeSeekbarState.value = this
      }

      // videoSurfaceView can be null, and then tapping the video does nothing.
      playerView.videoSurfaceView?.apply {
         this.setOnClickListener { v -> onVideoTapped(v, player, handler) }
      }
      // The built-in controls are hidden, so playback is driven only by the play/pause image, the
      // seek bars and taps on the video.
      playerView.setUseController(false)
      cancelButton.setOnClickListener { v -> onCancelClicked(v, onCancel) }
      // The player is attached only after every listener is bound; the playback listener added
      // next receives the thumbnail array, the progress view and the completed flag.
      playerView.player = player
      // Added once, as the update block runs once.
      @Suppress("UNCHECKED_CAST")
      player.addListener(VideoPlaybackListener(callback, playPauseButtonState as MutableState<ImageView?>, tag, imageViews, progressView, completed, sourcePath, context, durationRef, onCancel, player))
   }

   /**
    * The handlers keep no state of their own and take everything they touch as arguments.
    */
   companion object {
      /**
       * Reads startMillis and endMillis through their Refs at click time, so the trim uses the
       * range as it stands then.
       */
      private fun onDoneClicked(v: View?, progressState: MutableState<Any?>, sourcePath: String, title: String, context: Context, startMillis: Ref.LongRef, endMillis: Ref.LongRef, tag: String, onEdited: (String, String) -> Unit, onCancel: () -> Unit) {
         VideoEditorActions.trimVideo(progressState, sourcePath, title, context, startMillis, endMillis, tag, onEdited, onCancel)
      }

      /**
       * If playback has reached the end, say playback 9000 with end 9000, it first seeks the
       * player and moves the seek bar back to startMillis; otherwise play resumes from the current
       * position.
       */
      private fun onPlayClicked(v: View?, playbackMillis: Ref.LongRef, endMillis: Ref.LongRef, startMillis: Ref.LongRef, player: ExoPlayer, tag: String, seekbarState: MutableState<Any?>) {
         if (playbackMillis.element >= endMillis.element) {
            VideoEditorActions.seekPlayer(tag, player, playbackMillis, startMillis.element)
            VideoEditorActions.updateSeekbar(seekbarState, startMillis.element)
         }
         player.play()
      }

      /**
       * Logs the released value before seeking.
       */
      private fun onSeekbarFinalValue(value: Number, tag: String, player: ExoPlayer, playbackMillis: Ref.LongRef) {
         LogUtil.logInfo(tag, "Seekbar.setOnSeekbarFinalValueListener set to $value")
         VideoEditorActions.seekPlayer(tag, player, playbackMillis, value.toFloat().toLong())
         player.setPlayWhenReady(true)
      }

      /**
       * Turns the handle values into floats for VideoEditorActions.onEditRangeMoved.
       */
      private fun onRangeChanged(startValue: Number, endValue: Number, minFraction: Double, maxFraction: Double, tag: String, player: ExoPlayer, startMillis: Ref.LongRef, rangeStartMillis: Ref.LongRef, playbackMillis: Ref.LongRef, endMillis: Ref.LongRef, rangeEndMillis: Ref.LongRef, durationRef: Ref.LongRef, seekbarState: MutableState<Any?>, startDurationState: MutableState<Any?>, endDurationState: MutableState<Any?>, doneButtonState: MutableState<Any?>, backgroundColor: Int) {
         VideoEditorActions.onEditRangeMoved(tag, player, startMillis, rangeStartMillis, playbackMillis, endMillis, rangeEndMillis, durationRef, seekbarState, startDurationState, endDurationState, doneButtonState, backgroundColor, startValue.toFloat(), endValue.toFloat())
      }

      /**
       * Converts the final handle values to Longs, keeping null.
       */
      private fun onRangeFinalValue(startValue: Number?, endValue: Number?, tag: String, minValue: Ref.LongRef, maxValue: Ref.LongRef, durationRef: Ref.LongRef, seekbarState: MutableState<Any?>, player: ExoPlayer, playbackMillis: Ref.LongRef, startDurationState: MutableState<Any?>, startMillis: Ref.LongRef, endDurationState: MutableState<Any?>, endMillis: Ref.LongRef, doneButtonState: MutableState<Any?>, backgroundColor: Int) {
         VideoEditorActions.onEditRangeChanged(tag, minValue, maxValue, durationRef, seekbarState, player, playbackMillis, startDurationState, startMillis, endDurationState, endMillis, doneButtonState, backgroundColor, (startValue?.toLong()), (endValue?.toLong()))
      }

      /**
       * A tap only pauses; a tap while paused does nothing. Clearing the handler drops every
       * callback and message pending on it.
       */
      private fun onVideoTapped(v: View?, player: ExoPlayer, handler: Handler) {
         if (player.isPlaying) {
            player.pause()
            handler.removeCallbacksAndMessages(null)
         }
      }

      /**
       * Cancel goes straight to the caller's onCancel.
       */
      private fun onCancelClicked(v: View?, onCancel: () -> Unit) {
         onCancel()
      }
   }

}
