package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.videotrimmer.seekbarlisteners.OnSeekbarChangeListener
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

/**
 * The frame time refs are mutable holders that the player's callbacks and readers share.
 */
internal class PlayerSession(
    val tag: String,
    val player: ExoPlayer,
    val seekMillis: Ref.LongRef,
    val playbackMillis: Ref.LongRef,
): FeatureMarker, OnSeekbarChangeListener {

    // The playhead seekbar moved: pauses and seeks to the new position. playbackMillis holds the
    // player time, seekMillis the last position sought to.
    override fun valueChanged(value: Number?) {
        LogUtil.logInfo(tag, "onMoveSeekbar($value)")
        if (player.isPlaying) {
            player.pause()
        }
        value?.let {
            // Goes through Float so any Number subtype is accepted; fractional milliseconds are
            // truncated toward zero.
            val seekBarValueInLong = value.toFloat().toLong()
            // Skips the seek when the seekbar reports the position already held, so repeated
            // callbacks at one value do not reseek the player.
            if (seekBarValueInLong != playbackMillis.element) {
                playbackMillis.element = seekBarValueInLong
                VideoEditorActions.seekPlayer(tag, player, seekMillis, seekBarValueInLong)
            }
        }
    }
}
