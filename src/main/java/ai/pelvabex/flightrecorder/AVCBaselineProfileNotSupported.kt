/*
 * Failure report for an encoder without the AVC baseline profile. The message lists every reported
 * profile level, while the code joins only the distinct profile numbers with pipes.
 */
package ai.pelvabex.flightrecorder

import android.media.MediaCodecInfo

internal data class AVCBaselineProfileNotSupported(
    val availableProfileLevels: List<MediaCodecInfo.CodecProfileLevel>,
) : BaseComponent() {
    override val message: String
        get() = "AVC baseline profile not supported: Available Profile Levels=${availableProfileLevels.joinToString()}"

    override val code: String
        get() = "MFPE:AvcBPNS:${availableProfileLevels.map { it.profile }.distinct().joinToString("|")}"
}
