/*
 * Declares an exception that takes no arguments and always has the same fixed message.
 */
package ai.pelvabex.flightrecorder

internal class EmptyMessageException : Exception(
    "SDNIfFFiI - ${""}"
)
