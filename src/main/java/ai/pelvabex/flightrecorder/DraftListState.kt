/*
 * Immutable UI state holding the draft reports; empty list by default.
 */
package ai.pelvabex.flightrecorder

data class DraftListState(
    val draftList: List<FeedbackReportRecord> = listOf()
)
