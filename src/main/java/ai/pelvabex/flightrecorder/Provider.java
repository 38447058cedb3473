/*
 * Declares one method, getSource, which supplies a ScreenshotResult to callers.
 */
package ai.pelvabex.flightrecorder;

public interface Provider {

    public ScreenshotResult getSource();
}
