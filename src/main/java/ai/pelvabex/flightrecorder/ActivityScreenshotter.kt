/*
 * Draws an activity's decor view into a window-sized bitmap, then passes it to the floating-panel
 * renderer, whose result is returned.
 */
package ai.pelvabex.flightrecorder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

internal class ActivityScreenshotter(private val floatingPanelRenderer: WindowBitmapRenderer) {

    fun captureActivity(activity: Activity, bitmapCache: BitmapCache?): Bitmap? {
        val windowSize = WindowSize(activity)
        val view: View = activity.window.decorView
        // A null cache or a null bitmap returns null before anything is drawn.
        val windowBitmap = bitmapCache?.obtainBitmap(
            windowSize.width,
            windowSize.height,
            Bitmap.Config.ARGB_8888
        ) ?: return null
        Canvas(windowBitmap).let(view::draw)
        return floatingPanelRenderer.renderWindows(activity, windowBitmap)
    }
}
