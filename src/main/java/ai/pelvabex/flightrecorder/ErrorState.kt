/*
 * Wraps a ScreenshotFailure as a state; toString prints it as Error(error=...).
 */
package ai.pelvabex.flightrecorder

internal data class ErrorState(val error: ScreenshotFailure) : AbstractBase() {
    override fun toString(): String = "Error(error=$error)"
}
