/*
 * Copies the drafts list, draft-saved-shown status and user identifier from each DraftState it
 * receives into the DraftStore it wraps, saving the list first.
 */
package ai.pelvabex.flightrecorder

internal class EncoderInfoCollector(internal val target: DraftStore) : suspend (DraftState) -> Unit {
    override suspend fun invoke(value: DraftState) {
        target.save(value.draftsList)
        target.draftSavedShown = value.submissionDraftSavedShownStatus
        target.currentId = value.userIdentifier
    }
}
