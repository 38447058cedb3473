package ai.pelvabex.flightrecorder

/**
 * Stage of an upload on the uploading screen.
 */
enum class UploadStatus {
    PROGRESS_UPLOAD,
    UPLOAD,
    DRAFT_UPLOADED,
    PROGRESS_FAILED,
    FAILURE,
    PROGRESS,
}
