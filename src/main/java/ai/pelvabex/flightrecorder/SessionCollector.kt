package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

internal class SessionCollector(
    private val owner: ConfirmationViewModel
): FlowCollector<DraftState> {
    override suspend fun emit(value: DraftState) {
        // This runs on every emission, so hasLiveDraft can turn false again.
        owner.hasLiveDraft = (value.hasLiveDraft())
    }
}
