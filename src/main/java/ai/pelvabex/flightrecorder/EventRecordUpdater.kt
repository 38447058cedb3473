/*
 * Applies optional field edits to a feedback draft and returns a new DraftState holding the
 * result. With no id, the live draft in the state is edited and also written into the shared
 * ObjectRef. With an id, the draft already in that ref is edited and put back over the saved draft
 * with the same id. Each null argument leaves its field unchanged.
 */
package ai.pelvabex.flightrecorder

import kotlin.jvm.internal.Ref

class EventRecordUpdater(
    private val id: String?,
    private var draft: Ref.ObjectRef<FeedbackReportRecord>,
    private val draftManager: DraftStore,
    private val category: FeedbackCategory?,
    private val classification: ReportType?,
    private val description: String?,
    private val uploaded: Boolean?,
    private val fileName: String?,
    private val thumbnail: String?,
    private val userAction: UserActionType?,
) {
    suspend fun invoke(state: DraftState): DraftState {
        val isLiveDraft = id.isNullOrEmpty()
        if (isLiveDraft) {
            draft.element = state.liveDraft.draft
        }
        var updatedDraft = FeedbackReportRecord.newBuilder(draft.element)

        category?.let { updatedDraft.setEnhancementType(it) }
        description?.let { updatedDraft.setUserDescription(it) }
        classification?.let {
            updatedDraft.setUserClassification(it)

            // This runs after the category is set, so passing a category together with BUG in one
            // call ends with no enhancement type.
            if (it == ReportType.BUG) {
                updatedDraft.clearEnhancementType()
            }
        }
        uploaded?.let { updatedDraft.setHasUploaded(uploaded) }
        fileName?.let { updatedDraft.setFileName(fileName) }
        thumbnail?.let { updatedDraft.setThumbnail(it) }

        if (!isLiveDraft) {
            // The index is found in draftManager.draftList but used as the position in the state's
            // drafts, so both lists must share one order; userAction is never applied to saved
            // drafts.
            val existingDrafts = draftManager.draftList
            // indexOfFirst gives -1 when no saved draft has this id: the state is kept as it is.
            val existingDraftIndex = existingDrafts.indexOfFirst { it.id == id }
            if (existingDraftIndex == -1) return state
            return state
                .toBuilder()
                .setDrafts(existingDraftIndex, updatedDraft.build())
                .build()
        }

        // The message is built from a fresh builder, so the new live message holds only the edited
        // draft and the user events list.
        val liveDraft = FeedbackMessage.newBuilder().setDraft(updatedDraft)

        // An action already in the event list is not added again, so each action type appears at
        // most once.
        if (userAction != null && !state.liveDraft.userEventsList.contains(userAction)) {
            liveDraft.addAllUserEvents(state.liveDraft.userEventsList + userAction)
        } else {
            liveDraft.addAllUserEvents(state.liveDraft.userEventsList)
        }

        return state
            .toBuilder()
            .setLiveDraft(liveDraft)
            .build()
    }
}
