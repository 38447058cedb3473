package ai.pelvabex.flightrecorder

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.pm.PackageInfo
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat

/**
 * The host app's package and the device: the id that the API knows the user by, and the versions
 * that a report carries. AppInfoLoader sets the shared instance.
 */
class DeviceInfo(private val packageInfo: PackageInfo, contentResolver: ContentResolver) {
    @SuppressLint("HardwareIds")
    val deviceId: String? = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

    /**
     * appVersion is the long version code as text; a null versionName becomes an empty string.
     */
    fun getVersionInfo() = PulsePackageInfo(
        appVersion = PackageInfoCompat.getLongVersionCode(packageInfo).toString(),
        deviceOs = Build.VERSION.RELEASE,
        appVersionName = packageInfo.versionName.orEmpty(),
    )

    companion object {
        // Volatile so a value set on one thread is seen by readers on other threads.
        @Volatile
        var instance: DeviceInfo? = null
    }
}
