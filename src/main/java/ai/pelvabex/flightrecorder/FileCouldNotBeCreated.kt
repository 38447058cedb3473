/*
 * Wraps an unexpected throwable as a ScreenshotFailure: the message names the calling method and
 * the code ends with the throwable's label.
 */
package ai.pelvabex.flightrecorder

data class FileCouldNotBeCreated(
    val specificInnerException: Throwable,
    val callingMethodAsString: String = "InternalFileManager#generateVideoFilename"
) : ScreenshotFailure(specificInnerException) {
    override val message: String
        get() = "$callingMethodAsString threw unexpected exception."
    override val code: String
        get() = "SRE:FCNBC:UE:${ExceptionLabels.describeException(specificInnerException)}"
}
