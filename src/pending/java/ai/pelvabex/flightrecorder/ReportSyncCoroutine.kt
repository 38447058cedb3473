package ai.pelvabex.flightrecorder

import android.content.Context

/**
 * Always returns true. With no live draft nothing is changed; otherwise flagged drafts are deleted
 * first, then the live draft is either archived or replaced.
 */
internal suspend fun DraftStore.syncReports(
    draft: DraftState,
    context: Context
): Boolean {
    val drafts = draft.draftsList
    if (!draft.hasLiveDraft()) return true
    deleteFlaggedDrafts(context, drafts)
    val liveDraft = draft.liveDraft
    // The live draft is kept as it is when the user already acted on it, it is stored already, or it is flagged.
    val shouldSaveDraft = (
            (!liveDraft.userEventsList.any { it == UserActionType.userViewedReportBugOrImprovement } &&
                    liveDraft.userEventsList.isNotEmpty()) || drafts.any { it == liveDraft.draft } || liveDraft.draft.isSubmitted()
            )
    // A discarded live draft has its title cleared before empty drafts are removed and a fresh
    // draft is added.
    if (!shouldSaveDraft) {
        dataStore.updateData {
            it.setDraftTitle("")
        }
    }
    dataStore.updateData { currentDataStore ->
        if (shouldSaveDraft) {
            currentDataStore.archiveLiveDraft(context)
        } else {
            currentDataStore.removeEmpty()
                .addDraft(context)
        }
    }
    return true

}
