/*
 * Wraps an unexpected throwable; the message names the calling method, and the code is computed
 * again on each read.
 */
package ai.pelvabex.flightrecorder

internal data class UnexpectedExceptionError(
    val exception: Throwable,
    val errorTypeDisplayCode: String,
    val callingMethodAsString: String,
) : WrappedThrowable(exception) {

    override val message: String
        get() = "$callingMethodAsString threw unexpected exception."

    override val code: String
        get() {
            val exceptionName = ExceptionLabels.describeException(exception)
            // For example, display code "X1" and label "IO" give "ME:X1-UE:IO".
            return "ME:$errorTypeDisplayCode-UE:$exceptionName"
        }
}
