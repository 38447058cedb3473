/*
 * Wraps a throwable raised during encoding. The code joins a fixed prefix, the cause's message and
 * a suffix, so the message "boom" gives "ME:boom-EE".
 */
package ai.pelvabex.flightrecorder

data class EncodingException(
    val exception: Throwable,
    val callingMethodAsString: String = "PulseMediaEncoder#encode"
) : WrappedThrowable(exception) {
    override val message: String = "$callingMethodAsString threw unexpected exception."

    override val code: String
        get() {
            val builder = StringBuilder()

            builder.apply {
                append("ME:")
                append("${exception.message}-")
                append("EE")
                return this.toString()
            }
        }
}
