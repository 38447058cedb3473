/*
 * Copies a feedback report record into the view model's draft state: the file name, thumbnail,
 * description and enhancement type. An optional field that the record lacks is set to null, so an
 * earlier value is cleared rather than kept.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.update

internal class FeedbackSyncLambda(
    private val viewModel: ReportViewModel2,
) {
    suspend operator fun invoke(draft: FeedbackReportRecord) {
        val fileName = draft.fileName
        viewModel.draftState.update { it.copy(videoFilename = fileName) }
        val thumbnail = if (draft.hasThumbnail()) draft.thumbnail else null
        viewModel.draftState.update { it.copy(thumbnailFilename = thumbnail) }
        val description = draft.userDescription
        val enhancementType = if (draft.hasEnhancementType()) draft.enhancementType else null
        viewModel.draftState.update { it.copy(draftDescription = description, activeTab = enhancementType) }
    }
}
