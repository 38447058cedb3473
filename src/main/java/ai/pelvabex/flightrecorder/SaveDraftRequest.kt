package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.update

class SaveDraftRequest(
    private val viewModel: DraftViewModel,
    private val title: String?,
    private val message: String?
) {

    suspend fun save() {
        // Local state is updated before the repository call, so the UI reflects the values even if
        // the save then fails or suspends.
        viewModel.descriptionState.update { it.copy(videoFilename = title) }
        viewModel.descriptionState.update { it.copy(thumbnailFilename = message) }
        viewModel.repository.updateDraft(
            viewModel.draftId,
            title = title,
            message = message
        )
    }

}
