package ai.pelvabex.flightrecorder

import android.app.Activity

/**
 * The size of the activity's window, as its decor view is laid out when it is read: a capture asked
 * for before the window's first layout reads it once drawn.
 */
internal class WindowSize(private val activity: Activity) {
    /**
     * Both sizes are read on each access, not cached. They are 0 until the decor view is laid out.
     */
    val width: Int get() = activity.window.decorView.width
    val height: Int get() = activity.window.decorView.height
}
