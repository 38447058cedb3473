/*
 * Stores a new video and thumbnail filename for the view model's draft, first in its in-memory
 * description state and then in the repository under the same draftId. Null values are written as
 * null.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.update

class SaveDraftRequest(
    private val viewModel: DraftViewModel,
    private val videoFilename: String?,
    private val thumbnailFilename: String?
) {

    suspend fun save() {
        viewModel.descriptionState.update { it.copy(videoFilename = videoFilename) }
        viewModel.descriptionState.update { it.copy(thumbnailFilename = thumbnailFilename) }
        viewModel.repository.updateDraft(
            viewModel.draftId,
            videoFilename = videoFilename,
            thumbnailFilename = thumbnailFilename
        )
    }

}
