/*
 * Keeps an ActivityManager slot, one final MemoryInfo object and a static slot for a shared
 * holder.
 */
package ai.pelvabex.flightrecorder;

import android.app.ActivityManager;

public final class MemoryInfoHolder {

    public ActivityManager activityManager;

    public final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    public static MemoryInfoHolder instance;
}
