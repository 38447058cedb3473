package ai.pelvabex.flightrecorder;

public final class ErrorState extends ScreenState {

    /**
     * A single shared instance standing for the error screen state.
     */
    public static final ErrorState Instance = new ErrorState();

}
