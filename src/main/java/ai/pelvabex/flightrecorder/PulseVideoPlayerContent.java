/*
 * Passes four captured values to VideoPlayerContent each time Compose invokes this lambda: a
 * MutableState, a Modifier, a visibility flag and an ExoPlayer. The captures are fixed when the
 * object is built, so new values need a new instance.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PulseVideoPlayerContent implements Function2 {
    public final MutableState state;
    public final Modifier modifier;
    public final boolean visible;
    public final ExoPlayer player;

    public PulseVideoPlayerContent(MutableState mutableState, Modifier modifier2, boolean z, ExoPlayer exoPlayer) {
        this.state = mutableState;
        this.modifier = modifier2;
        this.visible = z;
        this.player = exoPlayer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low bits of the flags equal 2 and the composer is skipping, the player content
        // is not composed again.
        if ((intValue & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-913932070, intValue, -1, "ai.pelvabex.flightrecorder.ui.shared.PulseVideoPlayer.<anonymous> (PulseVideoPlayer.kt:86)");
        }
        // The captured fields are passed in constructor order, and the composer is passed on so
        // the player content is composed inside this lambda's group.
        PulseVideoPlayerKtKt.VideoPlayerContent(this.state, this.modifier, this.visible, this.player, composer, 6);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }
}
