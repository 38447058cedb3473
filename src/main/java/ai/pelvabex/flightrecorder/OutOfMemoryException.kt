/*
 * An Exception, not an Error, that always carries the message "Out of memory".
 */
package ai.pelvabex.flightrecorder

public class OutOfMemoryException : Exception("Out of memory")
