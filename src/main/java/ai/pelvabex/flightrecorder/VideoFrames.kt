/*
 * Reads video length and frames through MediaMetadataRetriever and formats durations for display.
 * Each method that reads a video opens its own retriever and releases it in finally, so no
 * retriever is shared between calls. getThumbnail opens a second retriever through getDurationMs
 * to find where the video ends. Durations are in milliseconds, while frame times passed to the
 * retriever are in microseconds.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import kotlin.math.roundToInt

object VideoFrames {
    /**
     * Takes the sync frame nearest the end: a 12,000 ms clip asks for 12,000,000 µs. Returns null
     * when the retriever finds no frame.
     */
    fun getThumbnail(context: Context, uri: Uri): Bitmap? {
        val retriever = MediaMetadataRetriever()

        try {
            retriever.setDataSource(context, uri)
            return retriever.getFrameAtTime(
                getDurationMs(context, uri) * 1000,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC
            )
        } finally {
            retriever.release()
        }
    }

    fun getDurationMs(context: Context, uri: Uri): Long {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // Throws if the source reports no duration; the retriever is released either way.
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
        } finally {
            retriever.release()
        }
    }

    fun formatDuration(durationMs: Long) : String {
        // Rounds to whole seconds first, so 59,500 ms becomes 60 s and shows as "01:00".
        val duration = (durationMs / 1000.0).roundToInt().toLong()
        val hours = duration / 3600
        var remainingSeconds = duration - (hours * 3600)
        val minutes = remainingSeconds / 60
        remainingSeconds -= minutes * 60
        val seconds = remainingSeconds
        var durationLabel = ""
        // Hours are shown only when nonzero, so 75 s gives "01:15" and 36,000 s gives "10:00:00".
        if (hours != 0L) {
            if (hours < 10) durationLabel += "0"
            durationLabel += "$hours:"
        }
        if (minutes < 10) durationLabel += "0"
        durationLabel += "$minutes:"
        if (seconds < 10L) durationLabel += "0"
        durationLabel += "$seconds"
        return durationLabel
    }

    /**
     * The spacing divides videoDurationUs by maxFrames before multiplying, so any remainder is
     * dropped from every frame time.
     */
    fun getScaledFrame(context: Context, uri: Uri, frameIndex: Int, maxFrames: Int, videoDurationUs: Long): Bitmap? {
        val retriever = MediaMetadataRetriever()
        val frame = try {
            retriever.setDataSource(context, uri)
            // Frames are spaced evenly: 10,000,000 µs over 5 frames puts frame 2 at 4,000,000 µs,
            // that is 4 s. maxFrames must not be 0.
            val frameTime = frameIndex * (videoDurationUs / maxFrames)
            retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } finally {
            retriever.release()
        }
        // Scales to 100 by 100 without filtering, ignoring aspect ratio; a null frame stays null.
        return frame?.let { Bitmap.createScaledBitmap(it, 100, 100, false) }
    }
}
