/*
 * Abstract ScreenshotFailure subtype whose constructor only passes the cause up.
 */
package ai.pelvabex.flightrecorder;

public abstract class WrappedThrowable extends ScreenshotFailure {
    public WrappedThrowable(Throwable th) {
        super(th);
    }
}
