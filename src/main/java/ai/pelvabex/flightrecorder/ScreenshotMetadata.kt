/*
 * Holds timing data for one captured screenshot, orders instances by capture timestamp and copies
 * them through clone.
 */
package ai.pelvabex.flightrecorder

internal data class ScreenshotMetadata(
    val sessionStartedTimestamp: Long,
    @JvmField val imageCaptureTimestamp: Long,
    var presentationTime: Long? = null
) : Comparable<ScreenshotMetadata>, Cloneable {
    /**
     * Positive when this capture is later: a timestamp of 5000 against 2000 yields 3000.
     */
    override fun compareTo(other: ScreenshotMetadata) = (imageCaptureTimestamp - other.imageCaptureTimestamp).toInt()

    public override fun clone(): Any {
        return try {
            super.clone() as ScreenshotMetadata
        } catch (e: CloneNotSupportedException) {
            ScreenshotMetadata(sessionStartedTimestamp, imageCaptureTimestamp, presentationTime)
        }
    }
}
