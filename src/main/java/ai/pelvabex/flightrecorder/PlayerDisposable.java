/*
 * Saves an ExoPlayer's playback state into a ScreenState's session flags when a Compose disposable
 * effect ends, then releases the player.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerDisposable implements DisposableEffectResult {

    public final ScreenState stateHolder;

    public final ExoPlayer player;

    public final MutableState fullscreenState;

    public PlayerDisposable(final ScreenState stateHolder, final ExoPlayer player, final MutableState fullscreenState) {
        this.stateHolder = stateHolder;
        this.player = player;
        this.fullscreenState = fullscreenState;
    }

    // Stores the player's state in the session flags before releasing it.
    @Override
    public final void dispose() {
        // All reads happen before the release() call on the last line, while the player still
        // holds the playback being saved.
        boolean playWhenReady = this.player.isPlaying();
        Long contentPosition = this.player.getCurrentPosition();
        // Unboxes the state's value, so the state must hold a non-null Boolean.
        boolean isFullscreen = (Boolean) this.fullscreenState.getValue();
        SessionFlags flags = this.stateHolder.sessionFlags;
        flags.playWhenReady = playWhenReady;
        flags.isFullscreen = isFullscreen;
        flags.positionMillis = contentPosition;
        this.player.release();
    }
}
