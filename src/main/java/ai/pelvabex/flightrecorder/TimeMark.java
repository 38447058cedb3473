/*
 * Mutable pair of a timestamp, set by the constructor, and a duration that starts at zero.
 */
package ai.pelvabex.flightrecorder;

public final class TimeMark {
    public long timestamp;
    public long duration;

    public TimeMark(long timestamp) {
        this.timestamp = timestamp;
    }
}
