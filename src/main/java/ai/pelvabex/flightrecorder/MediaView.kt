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
        // whether the event queue has a start time, so it starts true only if a start time was
        // already set.
        val recordingView = rememberSaveable { newRecordingState(screenState) }
        // Mirrors the queue's recording flag as Compose state. Writing only the queue field would
        // not recompose this screen, so every handler below sets both.
        val recording = remember { mutableStateOf(screenState.eventQueue.isRecording) }

        // Three exclusive modes, checked in order. The editor shows while recording, the player
        // with an Edit link once a recording view is opened, and otherwise the summary row with a
        // thumbnail.
        if (recording.value) {
            val videoPath = File(context.applicationContext.filesDir, videoFilename).absolutePath
            val hex = MaterialTheme.colorScheme.primary.toArgb()

            // The theme's primary color goes to the editor as a packed ARGB int. Cancel leaves
            // recordingView unchanged, so the player view returns. Save clears both flags, so the
            // summary row returns.
            VideoEditor.showVideoEditor(videoPath, thumbnailFileName, hex, { stopRecording(screenState, recording) }, { fileName, thumbnailName -> onRecordingSaved(onUpdateFilename, screenState, recording, recordingView, fileName, thumbnailName) })
        } else if (recordingView.value) {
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
                    modifier = Modifier.clickable { startRecording(screenState, recording) }.padding(top = 12.dp)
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
                        modifier = Modifier.clickable { resumeRecording(screenState, recording) }
                    )
                }

                ThumbnailView(
                    filename = thumbnailFileName,
                    modifier = Modifier.padding(end = 12.dp).clip(AppShapes.large).clickable { resetRecordingTimer(screenState, recordingView) }
                )
            }
    }

    /**
     * Returns a fresh MutableState so rememberSaveable can store and restore its Boolean.
     */
    private fun newRecordingState(
        screenState: ScreenState,
    ) = mutableStateOf(screenState.eventQueue.positionMillis != null)

    private fun stopRecording(
        screenState: ScreenState,
        recording: MutableState<Boolean>
    ) {
        // The queue is cleared first, then the local state. Both must end false, or the editor and
        // the queue would disagree.
        screenState.eventQueue.isRecording = false
        recording.value = false
    }

    private fun onRecordingSaved(
        onUpdateFilename: (String, String) -> Unit,
        screenState: ScreenState,
        recording: MutableState<Boolean>,
        recordingView: MutableState<Boolean>,
        fileName: String,
        thumbnailFileName: String
    ) {
        // The caller gets the new names before the flags drop. The next composition then receives
        // the updated filenames along with the player or summary view.
        onUpdateFilename(fileName, thumbnailFileName)
        screenState.eventQueue.isRecording = false
        recording.value = false
        recordingView.value = false
    }

    private fun startRecording(
        screenState: ScreenState,
        recording: MutableState<Boolean>
    ) {
        screenState.eventQueue.isRecording = true
        recording.value = true
    }

    private fun resumeRecording(
        screenState: ScreenState,
        recording: MutableState<Boolean>
    ) {
        screenState.eventQueue.isRecording = true
        recording.value = true
    }

    /**
     * Opens the player view for the saved recording and sets the queue's start time.
     */
    private fun resetRecordingTimer(
        screenState: ScreenState,
        recordingView: MutableState<Boolean>
    ) {
        recordingView.value = true
        // Zero rather than null, so a later newRecordingState call still sees a start time and
        // opens the player view instead of the summary row.
        screenState.eventQueue.positionMillis = 0L
    }
}
