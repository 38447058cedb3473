/*
 * Abstract ScreenshotFailure subtype whose constructor hands the throwable straight to its parent.
 */
package ai.pelvabex.flightrecorder;

public abstract class ExceptionWrapper extends ScreenshotFailure {
    public ExceptionWrapper(final Throwable e) {
        super(e);
    }
}
