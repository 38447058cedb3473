package ai.pelvabex.flightrecorder

import androidx.compose.runtime.Composable

/*
 * Stand-in for the video editor that MediaView opens, until VideoEditor.kt in src/pending (the trim
 * issue) replaces it: it draws nothing.
 */
@Composable
fun VideoEditor(
    fileUri: String,
    title: String?,
    backgroundColor: Int,
    onCancel: () -> Unit,
    onTrimCompleted: (fileName: String, thumbnailFileName: String) -> Unit,
) {
}
