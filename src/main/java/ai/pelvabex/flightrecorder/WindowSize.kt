package ai.pelvabex.flightrecorder

import android.app.Activity

/** The size of the activity's window, as its decor view is laid out. */
internal class WindowSize(activity: Activity) {
    val width: Int = activity.window.decorView.width
    val height: Int = activity.window.decorView.height
}
