/*
 * Pairs a captured frame's bitmap with its Long timestamp value.
 */
package ai.pelvabex.flightrecorder

import android.graphics.Bitmap

internal class CapturedFrame(
    val bitmap: Bitmap,
    @JvmField val timestamp: Long
)
