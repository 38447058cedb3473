package ai.pelvabex.flightrecorder

internal class EncoderInfoCollector(internal val target: DraftStore) {
    /**
     * Restores the store from persisted state: drafts, then the shown flag, then the user id.
     */
    suspend fun invoke(value: DraftState) {
        target.save(value.draftsList)
        target.setLoaded(value.submissionDraftSavedShownStatus)
        target.currentId = value.userIdentifier
    }
}
