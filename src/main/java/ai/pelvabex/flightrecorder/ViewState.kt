package ai.pelvabex.flightrecorder

/**
 * Data class that holds the state of the feedback view including the
 * draft description text, the active feedback category, and video and thumbnail files.
 */
data class ViewState(
    val draftDescription: String,
    val activeTab: FeedbackCategory?,
    val videoFilename: String,
    val thumbnailFilename: String?
)
