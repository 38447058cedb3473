/*
 * Immutable UI state holding the draft list, whether a live draft exists, and a loading flag.
 */
package ai.pelvabex.flightrecorder

data class DraftViewState(
    val draftList: List<FeedbackReportRecord>,
    val hasLiveDraft: Boolean,
    val isLoading: Boolean
)
