/*
 * Stateless, empty ScreenMarker implementation; NoOpHolder shares one instance of it.
 */
package ai.pelvabex.flightrecorder;

public final class NoOpCollector implements ScreenMarker {
}
