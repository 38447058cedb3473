package ai.pelvabex.flightrecorder

/**
 * Converts screenshot metadata to filenames and back, replacing dots with underscores
 * when generating a filename.
 */
internal object ScreenshotFilenames {

    /**
     * Converts ScreenshotMetadata to a filename with dots replaced by underscores.
     * Format: {sessionTimestamp}-{captureTimestamp} where dots become underscores.
     *
     * @param metadata The screenshot metadata containing timestamps
     * @return Sanitized filename string
     */
    fun toFilename(metadata: ScreenshotMetadata): String {
        // Dots become underscores so the timestamp text cannot add extra dots to the name.
        val sessionTimestamp = metadata.sessionStartedTimestamp.toString().replace(".", "_")
        val captureTimestamp = metadata.imageCaptureTimestamp.toString().replace(".", "_")
        // For timestamps 1700 and 1712 the name is "1700-1712"; the dash is the separator that
        // fromFilename splits on.
        return "$sessionTimestamp-$captureTimestamp"
    }

    /**
     * Parses a filename back into ScreenshotMetadata.
     * Expects a filename without extension made of two whole-number timestamps.
     *
     * @param filenameWithoutExtension Filename without extension
     * @return ScreenshotMetadata parsed from the filename
     * @throws RecorderException if the filename format is invalid or cannot be parsed
     */
    fun fromFilename(filenameWithoutExtension: String): ScreenshotMetadata {
        // A negative timestamp brings its own dash and gives more than two parts, so that name is
        // rejected.
        val parts = filenameWithoutExtension.split("-")
        if (parts.size != 2) {
            throw RecorderException("Invalid filename format: $filenameWithoutExtension")
        }

        val sessionTimestampStr = parts[0]
        val imageTimestampStr = parts[1]

        // Timestamps written with underscores for dots fail toLongOrNull and are rejected here, so
        // only whole numbers round-trip.
        val sessionTimestamp = sessionTimestampStr.toLongOrNull()
        val imageTimestamp = imageTimestampStr.toLongOrNull()

        if (sessionTimestamp == null || imageTimestamp == null) {
            throw RecorderException("Invalid timestamp format in filename: $filenameWithoutExtension")
        }

        return ScreenshotMetadata(
            sessionStartedTimestamp = sessionTimestamp,
            imageCaptureTimestamp = imageTimestamp
        )
    }
}
