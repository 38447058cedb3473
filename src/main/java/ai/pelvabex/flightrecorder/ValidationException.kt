/*
 * Declares an exception whose message puts a fixed code in front of the given text.
 */
package ai.pelvabex.flightrecorder

internal class ValidationException(s: String) : Exception(
    "SDSNCE - $s"
){

}
