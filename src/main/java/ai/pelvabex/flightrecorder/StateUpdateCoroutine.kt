/*
 * Records new video and thumbnail filenames for the current draft. They are written first into the
 * view model's draftState, in two separate updates, and then into the repository under draftId.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.update

class StateUpdateCoroutine(
    private val viewModel: ReportViewModel2,
    private val videoFilename: String,
    private val thumbnailFilename: String,
) {
    suspend fun run() {
        viewModel.draftState.update { it.copy(videoFilename = videoFilename) }
        viewModel.draftState.update { it.copy(thumbnailFilename = thumbnailFilename) }
        viewModel.repository.updateDraft(
            draftId = viewModel.draftId,
            videoFilename = videoFilename,
            thumbnailFilename = thumbnailFilename,
        )
    }
}
