package ai.pelvabex.flightrecorder

import android.content.Context

internal object VideoExportJob {
    internal suspend fun run(
        viewModel: RecordingViewModel,
        context: Context,
        draftNameWithoutExtension: String,
        captureStartTimeMillis: String?
    ) {
        // A new live draft names the video file and its preview.
        viewModel.draftRepository.setDraftValue(context, draftNameWithoutExtension, captureStartTimeMillis)
    }
}
