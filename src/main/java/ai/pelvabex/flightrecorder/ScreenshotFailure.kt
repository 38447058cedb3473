/*
 * Base of screenshot failures, each with a message, a code and an optional cause.
 */
package ai.pelvabex.flightrecorder

abstract class ScreenshotFailure(@JvmField val cause: Throwable?) {
    constructor() : this(null)

    abstract val message: String

    abstract val code: String
}
