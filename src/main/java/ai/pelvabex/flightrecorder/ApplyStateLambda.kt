/*
 * Suspend action that saves the current draftStateFlow description to the repository under the
 * owner's draftId.
 */
package ai.pelvabex.flightrecorder

internal class ApplyStateLambda(
    private val owner: ReportViewModel2,
) : suspend () -> Unit {

    override suspend fun invoke() {
        owner.repository.updateDraft(
            draftId = owner.draftId,
            draftDescription = owner.draftStateFlow.value.draftDescription
        )
    }
}
