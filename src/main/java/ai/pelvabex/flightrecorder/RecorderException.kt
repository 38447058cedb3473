/*
 * Declares a plain exception that only carries the message its caller passes.
 */
package ai.pelvabex.flightrecorder

internal class RecorderException(message: String) : Exception(message){

}
