package ai.pelvabex.flightrecorder

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.WindowManager

internal class WindowBitmapRenderer(private val windowDataProvider: WindowDataProvider) {

    fun renderWindows(activity: Activity, bitmapToRenderOnto: Bitmap): Bitmap {
        var windows : List<RootViewWindowInfo>? = null
        try {
            windows = windowDataProvider.getWindows(activity)
        }catch (ignore: Exception) {/* Nothing is drawn when the windows can't be listed. */}

        // With no windows, or when listing them failed, the bitmap comes back untouched.
        if (windows.isNullOrEmpty()) return bitmapToRenderOnto

        val factor = 0.6f
        // Window frames are offset by the drawing scale, so each window lands where it is on screen
        val offsetFactor = factor

        try {
            val canvas = Canvas(bitmapToRenderOnto)

            fun drawWindow(w: RootViewWindowInfo) {
                w.layoutParams.takeIf { it.type == WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG }?.let { dimBehindWindowLp ->
                    val dimAmount = dimBehindWindowLp.dimAmount
                    // Dim amount in 0..1 maps to an alpha of 0..255, so 0.5 gives 127.
                    val dimAlpha = (dimAmount * 0xFF).toInt()
                    val color = Color.argb(dimAlpha, 0, 0, 0)
                    canvas.drawColor(color)
                }
                // Zero-sized root views are skipped, since drawing them adds nothing.
                w.rootView.takeIf { it.width != 0 && it.height != 0 }?.let {
                    val windowFrame = w.windowFrame
                    // Save and restore keep each window's translate and scale from carrying over
                    // to the next window.
                    canvas.save()
                    canvas.translate(windowFrame.left * offsetFactor, windowFrame.top * offsetFactor)
                    canvas.scale(factor,factor)
                    it.draw(canvas)
                    canvas.restore()
                }
            }

            // Windows are drawn in list order, so later ones paint over earlier ones and their dim
            // layers.
            windows.forEach { w ->
                drawWindow(w)
            }
        }catch (ignore: Exception) {/* Drawing errors are ignored; the bitmap is returned as it is. */}

        return bitmapToRenderOnto
    }
}
