package ai.pelvabex.flightrecorder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object FileNames {
    fun createRecordingFileName(): String {
        // Millisecond precision keeps names from two recordings in the same second distinct; the
        // format follows the default locale.
        val dateTime = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault())
        val timestamp = dateTime.format(Calendar.getInstance().time)
        return "pelvabex_flightrecorder_recording_$timestamp.mp4"
    }

    /**
     * Strips the extension and bumps a trailing "-editN"; "clip-edit2.mp4" gives "clip-edit3.png",
     * "clip.mp4" gives "clip-edit1.png". The result always ends in .png.
     */
    fun nextEditFileName(originalFilename: String): String {
        var baseName = originalFilename
        val dotIndex = baseName.lastIndexOf(".")
        if (dotIndex != -1) {
            baseName = baseName.substring(0, dotIndex)
        }
        val regex = Regex("-edit(\\d+)\$")
        val match = regex.find(baseName)
        var editNumber = 1
        if (match != null) {
            val numStr = match.groupValues[1]
            // toInt throws on a digit run too large for Int.
            editNumber = numStr.toInt() + 1
            // Removes every "-editN" occurrence with that number, not only the trailing one.
            baseName = baseName.replace("-edit$numStr", "")
        }
        return "$baseName-edit$editNumber.png"
    }

    fun createPreviewFileName(): String {
        val dateTime = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault())
        val timestamp = dateTime.format(Calendar.getInstance().time)
        return "pelvabex_flightrecorder_preview_$timestamp.png"
    }
}
