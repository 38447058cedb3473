/*
 * Fills the report screen's draft state from an existing draft, or creates a new enhancement draft
 * and waits for it to appear. With a known id it copies the file name, thumbnail, description and
 * tab from the repository record. Without one it updates the draft, collects the live draft flow,
 * adopts the first non-empty id and loads that draft's fields.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class ReportStateLoader(private val owner: ReportViewModel2) {
        suspend operator fun invoke() {
            if (owner.draftId.isNotEmpty()) {
                val draft = owner.repository.findDraft(owner.draftId)
                owner.draftState.update { 
                    it.copy(videoFilename = draft?.fileName ?: "")
                }
                owner.draftState.update {
                    it.copy(thumbnailFilename = if (draft?.hasThumbnail() == true) draft.thumbnail else null)
                }
                owner.draftState.update {
                    it.copy(
                        draftDescription = draft?.userDescription ?: "",
                        activeTab = if (draft?.hasEnhancementType() == true) draft.enhancementType else null
                    )
                }
            } else {
                owner.repository.updateDraft(
                    triggerType = UserActionType.userViewedReportBugOrImprovement,
                    type = ReportType.ENHANCEMENT
                )
                // collectLatest cancels a field load still in progress when a newer live draft
                // arrives. It keeps invoke suspended until the flow completes.
                owner.liveDraftFlow.collectLatest {
                    if (it?.id?.isNotEmpty() == true) {
                        owner.draftId = it.id
                        getReportFields(owner)()
                    }
                }
            }
        }
    }

// Loads the fields of the draft with the owner's id, saved or live, into its state.
private fun getReportFields(owner: ReportViewModel2): suspend () -> Unit = {
    val drafts = owner.repository.draftFlow.first()
    (drafts.draftsList + drafts.liveDraft.draft).firstOrNull { it.id == owner.draftId }?.let { FeedbackSyncLambda(owner)(it) }
}
