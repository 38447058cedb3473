/*
 * Wraps any throwable together with a fixed calling-method label, a code derived from that
 * throwable and a constant message.
 */
package ai.pelvabex.flightrecorder

internal class UnexpectedException(
    val exception: Throwable
) : ExceptionWrapper(exception) {
    /**
     * The prefix stays the same; the suffix comes from ExceptionLabels describing the wrapped
     * throwable.
     */
    override val code: String
        get() = "VPIE:UE:${ExceptionLabels.describeException(exception)}"

    val callingMethodAsString: String = "ScreenshotRecorderManager#createVideoPreviewImage"

    override val message: String
        get() = "$callingMethodAsString threw unexpected exception."

    override fun toString(): String {
        return "UnexpectedException(exception=$exception, callingMethodAsString=$callingMethodAsString)"
    }

    /**
     * hashCode and equals use the same two fields, so equal instances hash alike; since the label
     * never varies, equality depends on the wrapped throwable.
     */
    override fun hashCode(): Int {
        var result = exception.hashCode()
        result = 31 * result + callingMethodAsString.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnexpectedException) return false
        if (exception != other.exception) return false
        if (callingMethodAsString != other.callingMethodAsString) return false
        return true
    }
}
