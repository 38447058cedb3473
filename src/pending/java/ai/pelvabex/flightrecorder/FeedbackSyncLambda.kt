package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.update

internal class FeedbackSyncLambda(
    private val viewModel: ReportViewModel2,
) {
    suspend operator fun invoke(draft: FeedbackReportRecord) {
        val fileName = draft.fileName
        viewModel.uiState.update { it.copy(videoFileName = fileName) }
        // Optional draft fields are mapped to null when unset, so stale values are not shown as
        // real ones.
        val thumbnail = if (draft.hasThumbnail()) draft.thumbnail else null
        viewModel.uiState.update { it.copy(thumbnailFileName = thumbnail) }
        val description = draft.userDescription
        val enhancementType = if (draft.hasEnhancementType()) draft.enhancementType else null
        // Description and tab are written in one update so observers never see one without the
        // other.
        viewModel.uiState.update { it.copy(draftDescription = description, activeTab = enhancementType) }
    }
}
