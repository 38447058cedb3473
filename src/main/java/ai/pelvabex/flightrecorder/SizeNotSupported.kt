/*
 * Error value for a requested size outside the supported height and width ranges, giving a
 * readable message and a compact code.
 */
package ai.pelvabex.flightrecorder

import android.util.Range

internal data class SizeNotSupported(
    val supportedHeights : Range<Int>,
    val supportedWidths : Range<Int>,
    val requestedHeight : Int,
    val requestedWidth : Int,
) : BaseComponent() {

    override val message: String
        get() = "Size not supported: Supported Heights=$supportedHeights, Supported Widths=$supportedWidths Requested height=$requestedHeight, Requested Width=$requestedWidth"

    /**
     * For a 1920x1080 request with widths 0-1280 and heights 0-720, the code is
     * MFPE:SNS:rw1920:sw0-1280:rh1080:sh0-720.
     */
    override val code: String
        get() = "MFPE:SNS:" +
            "rw${requestedWidth}:" +
            "sw${supportedWidths.lower}-${supportedWidths.upper}:" +
            "rh${requestedHeight}:" +
            "sh${supportedHeights.lower}-${supportedHeights.upper}"

}
