/*
 * Plays a video from a URL with ExoPlayer, shown either inline at a fixed height or inside a
 * full-screen dialog. PulseVideoPlayer creates the player and media source and uses a disposable
 * effect to prepare playback and restore position and play state from the view model's
 * sessionFlags. When it leaves composition, it saves those values back and releases the player. A
 * shared MutableState flag chooses the inline or dialog layout, and VideoPlayerContent's
 * PlayerView fullscreen button flips that flag.
 */
package ai.pelvabex.flightrecorder

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSourceFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView

@Composable
fun PulseVideoPlayer(
    modifier: Modifier = Modifier,
    videoUrl: String,
    showController: Boolean = true,
) {
    val viewModel: ScreenState = viewModel()
    // Seeded from sessionFlags so full-screen mode carries over when the composable leaves and
    // re-enters; onDispose writes it back.
    val isFullscreen = remember { mutableStateOf(viewModel.sessionFlags.isFullscreen) }
    val context = LocalContext.current
    val player = remember {
        ExoPlayer.Builder(context)
            .setTrackSelector(DefaultTrackSelector(context))
            .build()
    }
    // This factory is rebuilt on each recomposition, but only the first one reaches the remembered
    // media source.
    val dataSourceFactory =
        DefaultDataSourceFactory(context, Util.getUserAgent(context, "ExoPlayer"))
    // Built once, so videoUrl is read only on the first composition.
    val mediaSource = remember {
        ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(videoUrl))
    }
    // Keyed on Unit, so the setup runs once on entry and onDispose runs once on exit; the source
    // must be set and prepared before seeking and playing.
    DisposableEffect(Unit) {
        player.setMediaSource(mediaSource)
        player.prepare()
        // A null saved position starts playback at 0.
        player.seekTo(viewModel.sessionFlags.positionMillis ?: 0L)
        if (viewModel.sessionFlags.playWhenReady) {
            player.play()
        }
        // Position, play state and the full-screen flag are read before release so the next entry
        // can resume from them.
        onDispose {
            viewModel.sessionFlags.positionMillis = player.currentPosition
            viewModel.sessionFlags.playWhenReady = player.playWhenReady
            viewModel.sessionFlags.isFullscreen = isFullscreen.value
            player.release()
        }
    }

    if (isFullscreen.value) {
        Dialog(
            onDismissRequest = { },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            VideoPlayerContent(
                isFullscreen,
                modifier,
                showController,
                player
            )
        }
    } else {
        VideoPlayerContent(
            isFullscreen,
            modifier,
            showController,
            player
        )
    }
}

@Composable
fun VideoPlayerContent(
    isFullscreen: MutableState<Boolean>,
    modifier: Modifier,
    showController: Boolean,
    player: ExoPlayer
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    // Each branch call site remembers its own PlayerView, so switching modes creates a new view
    // bound to the same player.
    val playerView = remember {
        PlayerView(context).apply {
            useController = showController
            // The reported fullscreen flag is ignored; the shared state is toggled instead.
            setFullscreenButtonClickListener {
                isFullscreen.value = !isFullscreen.value
            }
            this.player = player
        }
    }

    val minModifier =
        if (isFullscreen.value) {
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.onBackground)
        } else {
            // Caller's modifier comes first, then full width at 230 dp.
            modifier then
                Modifier.fillMaxWidth().height(230.dp)
                    .background(MaterialTheme.colorScheme.onBackground)
        }
    Box(
        modifier = minModifier,
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = {
                playerView
            },
            update = {
                it.layoutParams.height =
                    if (isFullscreen.value) {
                        // The height is screen height in dp times densityDpi, e.g. 800 dp at 420
                        // dpi gives 336000.
                        configuration.screenHeightDp * configuration.densityDpi
                    } else {
                        ViewGroup.LayoutParams.MATCH_PARENT
                    }
            }
        )
        // With the controller hidden, a static play icon is drawn over the video; it has no click
        // handler.
        if (!showController) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "play_arrow",
                modifier = Modifier.size(24.dp).shadow(10.dp),
                tint = MaterialTheme.colorScheme.background
            )
        }
    }
}
