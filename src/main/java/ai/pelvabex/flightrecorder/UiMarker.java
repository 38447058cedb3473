/*
 * Empty marker interface that declares no methods.
 */
package ai.pelvabex.flightrecorder;

public interface UiMarker {
}
