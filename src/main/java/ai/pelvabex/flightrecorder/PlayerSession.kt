package ai.pelvabex.flightrecorder

import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

/**
 * The frame time refs are mutable holders that the player's callbacks and readers share.
 */
internal class PlayerSession(
    val sourceId: String,
    val player: ExoPlayer,
    val firstFrameTimeRef: Ref.LongRef,
    val lastFrameTimeRef: Ref.LongRef,
): FeatureMarker
