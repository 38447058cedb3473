/*
 * Marker interface that declares no members; implementing it adds only a type.
 */
package ai.pelvabex.flightrecorder;

public interface ScreenMarker {
}
