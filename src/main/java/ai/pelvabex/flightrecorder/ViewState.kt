package ai.pelvabex.flightrecorder

internal data class ViewState(
    val draftDescription: String,
    val videoFilename: String,
    val thumbnailFilename: String?,
)
