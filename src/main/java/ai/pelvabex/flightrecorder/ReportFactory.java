package ai.pelvabex.flightrecorder;

/**
 * Single-method factory that turns a BitmapCache into a ScreenshotResult.
 */
public interface ReportFactory {
    ScreenshotResult create(BitmapCache cache);
}
