/*
 * Builds file names: recording (.mp4) and preview (.png) names stamped with the current time in
 * the default locale, and the next edit name for an existing file. The functions share no state.
 */
package ai.pelvabex.flightrecorder

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object FileNames {
    fun createRecordingFileName(): String {
        // The fixed-width pattern runs down to milliseconds, so names made in different
        // milliseconds differ and sort by time as plain text.
        val dateTime = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault())
        val timestamp = dateTime.format(Calendar.getInstance().time)
        return "pelvabex_flightrecorder_recording_$timestamp.mp4"
    }

    /**
     * Strips the extension and bumps a trailing "-editN"; "clip-edit2.png" gives "clip-edit3.webp",
     * "clip.png" gives "clip-edit1.webp". The result always ends in .webp, the format BitmapSaver writes.
     */
    fun nextEditFileName(originalFilename: String): String {
        var baseName = originalFilename
        val dotIndex = baseName.lastIndexOf(".")
        if (dotIndex != -1) {
            baseName = baseName.substring(0, dotIndex)
        }
        // The anchored regex bumps only a suffix that ends the stripped name, so "clip-edit" with
        // no digits matches nothing and becomes "clip-edit-edit1.webp".
        val regex = Regex("-edit(\\d+)\$")
        val match = regex.find(baseName)
        var editNumber = 1
        if (match != null) {
            val numStr = match.groupValues[1]
            editNumber = numStr.toInt() + 1
            baseName = baseName.substring(0, match.range.first)
        }
        return "$baseName-edit$editNumber.webp"
    }

    fun createPreviewFileName(): String {
        val dateTime = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.getDefault())
        val timestamp = dateTime.format(Calendar.getInstance().time)
        return "pelvabex_flightrecorder_preview_$timestamp.png"
    }
}
