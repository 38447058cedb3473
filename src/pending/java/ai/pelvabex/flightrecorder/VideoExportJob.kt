package ai.pelvabex.flightrecorder

import android.content.Context

internal object VideoExportJob {
    internal suspend fun run(
        viewModel: RecordingViewModel,
        context: Context,
        draftNameWithoutExtension: String,
        captureStartTimeMillis: String
    ) {
        // Stores the capture start time under the draft's name without its extension.
        viewModel.draftRepository.setDraftValue(context, draftNameWithoutExtension, captureStartTimeMillis)
    }
}
