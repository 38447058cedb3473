/*
 * Groups a root view with its window frame and its window layout parameters.
 */
package ai.pelvabex.flightrecorder

import android.graphics.Rect
import android.view.View
import android.view.WindowManager

internal class RootViewWindowInfo(
    val rootView: View,
    val windowFrame: Rect,
    val layoutParams: WindowManager.LayoutParams,
)
