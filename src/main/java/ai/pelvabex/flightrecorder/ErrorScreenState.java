/*
 * Singleton ScreenState for the error screen, shared through Instance.
 */
package ai.pelvabex.flightrecorder;

public final class ErrorScreenState extends ScreenState {

    public static final ErrorScreenState Instance = new ErrorScreenState();

}
