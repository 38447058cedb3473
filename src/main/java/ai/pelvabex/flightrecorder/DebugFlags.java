/*
 * Holds one global static switch, enabled, which stays false until something assigns it.
 */
package ai.pelvabex.flightrecorder;

public abstract class DebugFlags {

    public static boolean enabled;
}
