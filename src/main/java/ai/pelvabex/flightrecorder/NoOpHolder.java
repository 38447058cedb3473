/*
 * Holds one shared NoOpCollector, so callers never need to create their own.
 */
package ai.pelvabex.flightrecorder;

public abstract class NoOpHolder {
    public static final NoOpCollector noOpCollector = new NoOpCollector();
}
