package ai.pelvabex.flightrecorder;

public abstract class ScreenshotFailure {
    public final Throwable cause;

    /**
     * Failures built without a cause keep cause as null.
     */
    public ScreenshotFailure() {
        Throwable cause = null;
        this.cause = cause;
    }

    public ScreenshotFailure(Throwable cause) {
        this.cause = cause;
    }

    public abstract String getMessage();

    public abstract String getCode();
}
