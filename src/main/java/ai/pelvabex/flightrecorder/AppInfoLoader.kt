/*
 * Loads this app's package info with its declared activities, then publishes a DeviceInfo built
 * from it and the activity's content resolver as the shared instance.
 */
package ai.pelvabex.flightrecorder

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

object AppInfoLoader {
    fun initAppInfo(appActivity: Activity) {
        val packageManager = appActivity.packageManager
        val packageName = appActivity.packageName
        val flags = PackageManager.GET_ACTIVITIES
        // API 33 and later take the flags wrapped in PackageInfoFlags; older versions take the
        // plain int.
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            packageManager.getPackageInfo(packageName, flags)
        }

        DeviceInfo.instance = DeviceInfo(packageInfo, appActivity.contentResolver)
    }
}
