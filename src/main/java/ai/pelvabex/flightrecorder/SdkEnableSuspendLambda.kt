package ai.pelvabex.flightrecorder

/**
 * Stores the description currently held by the given view model in its draft.
 */
internal suspend fun saveDraftDescription(draftViewModel: DraftViewModel) {
    // Get the current description from the viewModel and save it to the draft store.
    val feedbackViewState = draftViewModel.descriptionFlow.value
    val description = feedbackViewState.draftDescription
    // Writes the value as read at call time; later edits to descriptionFlow are not saved by this
    // call.
    draftViewModel.repository.updateDraft(
        draftId = draftViewModel.draftId,
        draftDescription = description
    )
}
