package ai.pelvabex.flightrecorder

import android.content.Context

internal class DataUpdateAction(
    private val viewModel: ReportViewModel2,
    private val context: Context,
    private val draftId: String
) {
    /**
     * Rewrites the datastore through a DraftUpdater built from the repository, draft id and context.
     */
    suspend operator fun invoke() {
        viewModel.repository.dataStore.updateData(DraftUpdater(
            viewModel.repository,
            draftId,
            context
        ))
    }
}
