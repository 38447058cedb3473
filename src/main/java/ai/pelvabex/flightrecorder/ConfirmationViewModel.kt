package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * View model exposing the current draft file of the [repository]
 *
 * @property repository [DraftStore]
 */
class ConfirmationViewModel(val repository: DraftStore) : ViewModel() {

    /**
     * Cold mapping: each collector runs its own collection of draftFlow and sees only the live
     * draft's file.
     */
    val uiState: Flow<FeedbackReportRecord> = repository.draftFlow.map { it.liveDraft.draft }

    /**
     * Read by DismissViewLambda to decide whether the dismissal is written to the draft.
     */
    var hasLiveDraft: Boolean = false
}
