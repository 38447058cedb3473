package ai.pelvabex.flightrecorder

import android.content.Context

internal object VideoExportJob {
    internal suspend fun run(
        viewModel: RecordingViewModel,
        context: Context,
        videoFilename: String,
        thumbnailFilename: String?
    ) {
        // A new live draft names the video file and its preview.
        viewModel.draftRepository.setDraftValue(context, videoFilename, thumbnailFilename)
    }
}
