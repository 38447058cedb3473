package ai.pelvabex.flightrecorder

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.WindowManager

/**
 * Lists the app's other windows (dialogs, popups) that lie over the activity, from the root views
 * that WindowManagerGlobal keeps.
 */
internal class WindowDataProvider {
    fun getWindows(activity: Activity): List<RootViewWindowInfo> {
        val globalClass = Class.forName("android.view.WindowManagerGlobal")
        val global = globalClass.getMethod("getInstance").invoke(null)
        // mViews and mParams are read as parallel lists: entry i of one describes entry i of the
        // other.
        val views = globalClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        val params = globalClass.getDeclaredField("mParams").apply { isAccessible = true }.get(global) as List<*>
        val decorView = activity.window.decorView
        return views.indices.mapNotNull { i ->
            val view = views[i] as? View
            // getOrNull skips a view that has no matching params entry instead of throwing.
            val layoutParams = params.getOrNull(i) as? WindowManager.LayoutParams
            // The activity's own window is already in the screenshot.
            if (view == null || layoutParams == null || view === decorView || !view.isShown) return@mapNotNull null
            // The bounds are in screen coordinates. A 1080x500 view at (0, 100) gives Rect(0, 100,
            // 1080, 600).
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            RootViewWindowInfo(
                view,
                Rect(location[0], location[1], location[0] + view.width, location[1] + view.height),
                layoutParams
            )
        }
    }
}
