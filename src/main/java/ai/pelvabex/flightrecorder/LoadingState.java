/*
 * ScreenState subtype with no fields, used through the shared Instance singleton.
 */
package ai.pelvabex.flightrecorder;

public final class LoadingState extends ScreenState {

    public static final LoadingState Instance = new LoadingState();

}
