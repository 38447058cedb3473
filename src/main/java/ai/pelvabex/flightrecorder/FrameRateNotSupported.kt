/*
 * Media-format failure for a frame rate outside the supported range. For example, range 15..30 at
 * width 1280 and height 720 gives the code MFPE:FRNS:sfr15-30:w1280:h720.
 */
package ai.pelvabex.flightrecorder

import android.util.Range

internal data class FrameRateNotSupported(
    val supportedFrameRates: Range<Int>,
    val height: Int,
    val width: Int,
) : BaseComponent() {
    override val message: String
        get() = "Frame rate not supported: Supported Frame Rates=$supportedFrameRates, Height=$height, Width=$width"

    override val code: String
        get() = "MFPE:FRNS:sfr${supportedFrameRates.lower}-${supportedFrameRates.upper}:w$width:h$height"
}
