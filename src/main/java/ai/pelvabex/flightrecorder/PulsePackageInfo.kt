/*
 * Plain value holder for an app version, an OS description and a version name.
 */
package ai.pelvabex.flightrecorder

data class PulsePackageInfo(
    val appVersion: String,
    val deviceOs: String,
    val appVersionName: String
)
