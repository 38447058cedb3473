package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that records a dismissal of the view in the repository.
 *
 * @property viewModel [ConfirmationViewModel]
 */
class DismissViewLambda(
    private val viewModel: ConfirmationViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Updates the draft with the userDismissedView [UserActionType] state if the view was dismissed
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Only a dismissal flagged on the view model is recorded; when the flag is false this body
        // does nothing, so the draft keeps its earlier action state.
        if (viewModel.hasLiveDraft) {
            viewModel.repository.updateDraft(
                triggerType = UserActionType.userDismissedView
            )
        }
    }
}
