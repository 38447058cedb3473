/*
 * Guards main-thread-only code by throwing when it is called from any other thread.
 */
package ai.pelvabex.flightrecorder

import android.os.Looper

internal object Threads {
    fun assertMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper())
            throw IllegalAccessException("The method can be called only on the main thread")
    }
}
