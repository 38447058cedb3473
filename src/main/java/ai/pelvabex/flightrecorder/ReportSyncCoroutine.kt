package ai.pelvabex.flightrecorder

import android.content.Context
import java.util.UUID

/**
 * Always returns true. With no live draft nothing is changed; otherwise flagged drafts are deleted
 * first, then the live draft is either archived or replaced.
 */
internal suspend fun DraftStore.syncReports(
    state: DraftState,
    context: Context
): Boolean {
    val drafts = state.draftsList
    if (!state.hasLiveDraft()) return true
    deleteFlaggedDrafts(context, drafts)
    val liveDraft = state.liveDraft
    // The live draft is kept when the user opened it on the report or suggest screen, it is stored already, or it
    // is flagged.
    val shouldSaveDraft = (
            (liveDraft.userEventsList.any { it == UserActionType.userViewedReportBugOrImprovement } &&
                    liveDraft.userEventsList.isNotEmpty()) || drafts.any { it == liveDraft.draft } || liveDraft.draft.isSubmitted()
            )
    // A discarded live draft has its title cleared before empty drafts are removed and a fresh
    // draft is added.
    if (!shouldSaveDraft) {
        dataStore.updateData {
            it.setDraftTitle("")
        }
    }
    dataStore.updateData { current ->
        if (shouldSaveDraft) {
            current.archiveLiveDraft(context)
        } else {
            current.removeEmpty()
                .addDraft(context)
        }
    }
    return true

}

// An uploaded draft counts as submitted; the next sync deletes it with its files.
private fun FeedbackReportRecord.isSubmitted() = hasUploaded

// The title of a draft is its video's name, as in DraftStore.updateDraft.
private fun DraftState.setDraftTitle(title: String): DraftState = toBuilder()
    .setLiveDraft(liveDraft.toBuilder().setDraft(liveDraft.draft.toBuilder().setFileName(title)))
    .build()

// The live draft joins the saved drafts, in place of its stored copy, and no draft is live.
private fun DraftState.archiveLiveDraft(context: Context): DraftState {
    val index = draftsList.indexOfFirst { it.id == liveDraft.draft.id }
    val builder = toBuilder()
    if (index == -1) builder.addDrafts(liveDraft.draft) else builder.setDrafts(index, liveDraft.draft)
    return builder.clearLiveDraft().build()
}

// Drafts with neither a video nor a description are dropped.
private fun DraftState.removeEmpty(): DraftState = toBuilder().clearDrafts()
    .addAllDrafts(draftsList.filterNot { it.fileName.isEmpty() && it.userDescription.isEmpty() })
    .build()

// A fresh live draft, with a new id, takes the place of the discarded one.
private fun DraftState.addDraft(context: Context): DraftState = toBuilder()
    .setLiveDraft(FeedbackMessage.newBuilder().setDraft(FeedbackReportRecord.newBuilder().setId(UUID.randomUUID().toString())))
    .build()
