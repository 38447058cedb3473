/*
 * Thrown when the timestamp of the most recently captured image is null.
 */
package ai.pelvabex.flightrecorder

internal class TimestampMissingException
    : Exception("SDToMRINF - " + "timestampOfMostRecentImageCaptured is null")
