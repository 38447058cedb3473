/*
 * Rebuilds a DraftState through its builder, applying setSubmissionDraftSavedShownStatus, and
 * returns the built state.
 */
package ai.pelvabex.flightrecorder

internal class MessageBuildCoroutine : suspend (DraftState) -> DraftState {
    override suspend operator fun invoke(message: DraftState): DraftState =
        message.toBuilder().setSubmissionDraftSavedShownStatus().build()
}
