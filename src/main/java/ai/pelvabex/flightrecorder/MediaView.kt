package ai.pelvabex.flightrecorder

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.io.File

object MediaView {
    @Composable
    fun mediaView(videoFilename: String, thumbnailFileName: String?, onUpdateFilename: (String, String) -> Unit) {

        val context = LocalContext.current
        val screenState: ScreenState = viewModel()
        // Saved across configuration changes and process recreation. It is seeded only once, from
        // whether the session flags hold a player position, so it starts true only if a position
        // was already set.
        val showPlayer = rememberSaveable { newShowPlayerState(screenState) }
        // Mirrors the flags' isRecording as Compose state. Writing only the flags' field would
        // not recompose this screen, so every handler below sets both.
        val recording = remember { mutableStateOf(screenState.sessionFlags.isRecording) }

        // Three exclusive modes, checked in order. The editor shows while recording, the player
        // with an Edit link once a recording view is opened, and otherwise the summary row with a
        // thumbnail.
        if (recording.value) {
            val videoPath = File(context.applicationContext.filesDir, videoFilename).absolutePath
            val primaryArgb = MaterialTheme.colorScheme.primary.toArgb()

            // The theme's primary color goes to the editor as a packed ARGB int. Cancel leaves
            // showPlayer unchanged, so the player view returns. Save clears both flags, so the
            // summary row returns.
            VideoEditor.showVideoEditor(videoPath, thumbnailFileName, primaryArgb, { closeEditor(screenState, recording) }, { fileName, thumbnailName -> onRecordingSaved(onUpdateFilename, screenState, recording, showPlayer, fileName, thumbnailName) })
        } else if (showPlayer.value) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                val videoPath = File(context.applicationContext.filesDir, videoFilename).absolutePath
                PulseVideoPlayer(videoUrl = videoPath)

                AppText(
                    text = stringResource(R.string.pelvabex_flightrecorder_edit),
                    style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.clickable { openEditor(screenState, recording) }.padding(top = 12.dp)
                )
            }
        } else
            Row(
                modifier = Modifier.fillMaxWidth().height(82.dp).clip(AppShapes.large)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.fillMaxHeight().padding(start = 12.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AppText(
                        text = stringResource(R.string.pelvabex_flightrecorder_screen_recording),
                        style = TypographyStyle.BODY_LARGE_SEMI_BOLD,
                    )
                    AppText(
                        text = stringResource(R.string.pelvabex_flightrecorder_view_edit),
                        style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier.clickable { openEditorFromSummary(screenState, recording) }
                    )
                }

                ThumbnailView(
                    filename = thumbnailFileName,
                    modifier = Modifier.padding(end = 12.dp).clip(AppShapes.large).clickable { openPlayer(screenState, showPlayer) }
                )
            }
    }

    /**
     * Returns a fresh MutableState so rememberSaveable can store and restore its Boolean.
     */
    private fun newShowPlayerState(
        screenState: ScreenState,
    ) = mutableStateOf(screenState.sessionFlags.positionMillis != null)

    private fun closeEditor(
        screenState: ScreenState,
        recording: MutableState<Boolean>
    ) {
        // The session flag is cleared first, then the local state. Both must end false, or the
        // editor and the session flags would disagree.
        screenState.sessionFlags.isRecording = false
        recording.value = false
    }

    private fun onRecordingSaved(
        onUpdateFilename: (String, String) -> Unit,
        screenState: ScreenState,
        recording: MutableState<Boolean>,
        showPlayer: MutableState<Boolean>,
        fileName: String,
        thumbnailFileName: String
    ) {
        // The caller gets the new names before the flags drop. The next composition then receives
        // the updated filenames along with the player or summary view.
        onUpdateFilename(fileName, thumbnailFileName)
        screenState.sessionFlags.isRecording = false
        recording.value = false
        showPlayer.value = false
    }

    private fun openEditor(
        screenState: ScreenState,
        recording: MutableState<Boolean>
    ) {
        screenState.sessionFlags.isRecording = true
        recording.value = true
    }

    private fun openEditorFromSummary(
        screenState: ScreenState,
        recording: MutableState<Boolean>
    ) {
        screenState.sessionFlags.isRecording = true
        recording.value = true
    }

    /**
     * Opens the player view for the saved recording and sets the player's position.
     */
    private fun openPlayer(
        screenState: ScreenState,
        showPlayer: MutableState<Boolean>
    ) {
        showPlayer.value = true
        // Zero rather than null, so a later newShowPlayerState call still sees a position and
        // opens the player view instead of the summary row.
        screenState.sessionFlags.positionMillis = 0L
    }
}
