/*
 * Thrown when the timestamp of the most recently captured image is unset.
 */
package ai.pelvabex.flightrecorder

internal class TimestampNotSetException
    : Exception("SDSSNCE - " + "timestampOfMostRecentImageCaptured not set")
