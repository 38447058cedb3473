/*
 * Stateless ScreenState subtype, reached through the single shared Instance.
 */
package ai.pelvabex.flightrecorder;

public final class EmptyState extends ScreenState {

    public static final EmptyState Instance = new EmptyState();

}
