/*
 * Tears down an ExoPlayer and its helpers when a Compose disposable effect ends: it releases the
 * player, unregisters the lifecycle observer and empties the handler's queue.
 */
package ai.pelvabex.flightrecorder;

import android.os.Handler;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerLifecycleDisposable implements DisposableEffectResult {

    public final ExoPlayer player;

    public final Lifecycle lifecycle;

    public final LifecycleEventObserver lifecycleObserver;

    public final Handler handler;

    public PlayerLifecycleDisposable(final ExoPlayer player, final Lifecycle lifecycle, final LifecycleEventObserver lifecycleObserver, final Handler handler) {
        this.player = player;
        this.lifecycle = lifecycle;
        this.lifecycleObserver = lifecycleObserver;
        this.handler = handler;
    }

    @Override
    public final void dispose() {
        this.player.release();
        this.lifecycle.removeObserver(this.lifecycleObserver);
        // A null token removes every pending callback and message on this handler, so none of them
        // runs against the released player.
        this.handler.removeCallbacksAndMessages(null);
    }
}
