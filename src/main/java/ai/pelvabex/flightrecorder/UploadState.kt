package ai.pelvabex.flightrecorder

/**
 * Upload progress and status; filenameToExport defaults to an empty string.
 */
data class UploadState(
    val progress: Int,
    val status: UploadStatus,
    val filenameToExport: String = ""
)
