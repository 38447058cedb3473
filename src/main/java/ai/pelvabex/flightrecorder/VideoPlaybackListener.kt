/*
 * Reacts to ExoPlayer events for one video view. It shows the play button when playback stops and
 * hides it when playback starts, and it logs each playback state change. On a ready state while
 * prepared is false, it fills ten thumbnail views with frames from the video and then hides the
 * progress view. The caller owns the prepared and frameCount refs; this listener reads them and
 * sets prepared once the thumbnails are built. A failure while building them is logged, shown as a
 * toast and passed on through onError, and the player is paused when playback ends.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.LogUtil.logException
import ai.pelvabex.flightrecorder.LogUtil.logInfo
import ai.pelvabex.flightrecorder.VideoFrames.getDurationMs
import ai.pelvabex.flightrecorder.VideoFrames.getScaledFrame
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import kotlin.jvm.internal.Ref

class VideoPlaybackListener(
    private val onPlaying: Runnable,
    private val playPauseButtonState: MutableState<ImageView?>,
    private val tag: String,
    private val thumbnails: Array<ImageView>,
    private val progressView: FrameLayout,
    private val prepared: Ref.BooleanRef,
    private val videoUri: String,
    private val context: Context,
    private val frameCount: Ref.LongRef,
    private val onError: () -> Unit,
    private val player: ExoPlayer
) : Player.Listener {

    /**
     * The play button is hidden while playing and shown again whenever playback stops, pauses or
     * ends.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            playPauseButtonState.value?.visibility = View.INVISIBLE
            // onPlaying runs on every switch into playing, not only the first one.
            onPlaying.run()
        } else {
            playPauseButtonState.value?.visibility = View.VISIBLE
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                logInfo(tag, "onPlaybackStateChanged to STATE_IDLE")
            }

            Player.STATE_BUFFERING -> {
                logInfo(tag, "onPlaybackStateChanged to STATE_BUFFERING")
            }

            Player.STATE_READY -> {
                logInfo(tag, "onPlaybackStateChanged to STATE_READY")
                // populate thumbnails from video frames.
                if (!prepared.element) {
                    try {
                        var seekToFrame = 1
                        val uri = Uri.parse(videoUri)
                        val duration = getDurationMs(context, uri) * 1000
                        if (frameCount.element > 0) {
                            // Needs at least ten thumbnails, or the index error is caught below.
                            // seekToFrame moves up only while it is below frameCount: with
                            // frameCount 4 the frames requested are 1, 2, 3 and then 4 for the
                            // remaining seven.
                            repeat(10) {
                                thumbnails[it].setImageBitmap(
                                    getScaledFrame(
                                        context,
                                        uri,
                                        seekToFrame,
                                        10,
                                        duration,
                                    )
                                )
                                if (seekToFrame < frameCount.element) {
                                    seekToFrame++
                                }
                            }
                        }
                        // This is also set when frameCount is zero and no thumbnail was filled.
                        prepared.element = true
                    } catch (e: Exception) {
                        logException(tag, e)
                        Toast.makeText(
                            context,
                            R.string.pelvabex_flightrecorder_video_not_exists,
                            Toast.LENGTH_SHORT,
                        ).show()
                        onError()
                    }
                }

                // This runs on every ready state, whether or not the thumbnails were built.
                progressView.visibility = View.INVISIBLE
                playPauseButtonState.value?.visibility = View.VISIBLE
            }

            // Pausing at the end keeps the player from staying in a playing state, which re-shows
            // the play button.
            Player.STATE_ENDED -> {
                logInfo(tag, "onPlaybackStateChanged to STATE_ENDED")
                player.pause()
            }
        }
    }
}
