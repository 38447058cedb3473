package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.update

class StateUpdateCoroutine(
    private val store: ReportViewModel2,
    private val title: String,
    private val message: String,
) {
    suspend fun run() {
        // Two separate updates, so an observer can see the new videoFilename before
        // thumbnailFilename changes.
        store.draftState.update { it.copy(videoFilename = title) }
        store.draftState.update { it.copy(thumbnailFilename = message) }
        // The repository gets the same values as the in-memory state, saved after both state
        // updates.
        store.repository.updateDraft(
            draftId = store.draftId,
            title = title,
            message = message,
        )
    }
}
