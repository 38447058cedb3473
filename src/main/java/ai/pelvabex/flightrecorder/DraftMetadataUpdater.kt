/*
 * Copies a live draft's video filename, its thumbnail (null when it has none) and its user
 * description into the draft view model's description state.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.update

class DraftMetadataUpdater(
    private val descriptionViewModel: DraftViewModel
) {
    suspend fun run(liveDraft: FeedbackReportRecord) {
        descriptionViewModel.descriptionState.update { it.copy(videoFilename = liveDraft.fileName) }
        descriptionViewModel.descriptionState.update { it.copy(thumbnailFilename = if (liveDraft.hasThumbnail()) liveDraft.thumbnail else null) }
        descriptionViewModel.updateDescription(liveDraft.userDescription)
    }
}
