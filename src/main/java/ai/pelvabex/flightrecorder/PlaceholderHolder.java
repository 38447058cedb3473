/*
 * Declares only an empty class with no fields or methods.
 */
package ai.pelvabex.flightrecorder;

public final class PlaceholderHolder {
}
