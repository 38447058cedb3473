/*
 * Immutable snapshot of a draft description with optional video and thumbnail filenames.
 */
package ai.pelvabex.flightrecorder

data class FeedbackViewState(
    val draftDescription: String,
    val videoFilename: String?,
    val thumbnailFilename: String?,
)
