/*
 * Reports a missing surface color format. The supported formats appear comma-separated in the
 * message and pipe-separated in the code.
 */
package ai.pelvabex.flightrecorder

internal data class ColorFormatSurfaceNotSupported(
    val supportedColorFormats: List<Int>,
) : BaseComponent() {
    override val message: String
        get() = "Color format surface not supported: Supported Color Formats=${supportedColorFormats.joinToString()}"

    override val code: String
        get() = "MFPE:CFSNS:${supportedColorFormats.joinToString("|")}"
}
