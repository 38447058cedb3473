package ai.pelvabex.flightrecorder

import android.os.Handler
import ai.pelvabex.flightrecorder.VideoEditorActions.updateSeekbar
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

/**
 * Updates the seekbar's position in between trim times while playing the video.
 */
class SeekbarUpdater(
  private val currentPositionMilliseconds: Ref.LongRef,
  private val player: ExoPlayer,
  private val editEnd: Ref.LongRef,
  private val handler: Handler,
  private val seekbarState: MutableState<Any?>
) : Runnable {
    /**
     * Runs every 100 ms on the handler and shows the position clamped to editEnd.
     */
    override fun run() {
        try {

            currentPositionMilliseconds.element = player.currentPosition
            LogUtil.logInfo(
                "VideoEditor",
                "updateSeekbar to currentPositionMilliseconds ${currentPositionMilliseconds.element}"
            )
            // Clamp so the seekbar never moves past the trim end. For example, position 5300 with
            // end 5000 shows 5000.
            if(currentPositionMilliseconds.element <= editEnd.element){
                updateSeekbar(seekbarState, currentPositionMilliseconds.element)
            }else{
                updateSeekbar(seekbarState, editEnd.element)
            }

            // At or past the trim end, drop pending updates and pause playback.
            if (currentPositionMilliseconds.element >= editEnd.element) {
                LogUtil.logInfo(
                    "VideoEditor",
                    "updateSeekbar: Play ended"
                )
                handler.removeCallbacksAndMessages(null)
                player.pause()
            }

        } finally {
            // In finally, so polling continues even if the update throws. At or past editEnd the
            // player has paused and no new update is posted.
            if (currentPositionMilliseconds.element < editEnd.element) {
                handler.postDelayed(this, 100) // Update every 100 millis
            } else {
                LogUtil.logInfo(
                    "VideoEditor",
                    "currentPositionMilliseconds ${currentPositionMilliseconds.element} >= editEndMilliseconds ${editEnd.element} so removing callback"
                )
                handler.removeCallbacksAndMessages(null)
            }
        }
    }
}
