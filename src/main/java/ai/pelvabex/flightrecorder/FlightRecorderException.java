/*
 * Unchecked exception that carries a message and no cause.
 */
package ai.pelvabex.flightrecorder;

public final class FlightRecorderException extends RuntimeException {
    public FlightRecorderException(String message) {
        super(message);
    }
}
