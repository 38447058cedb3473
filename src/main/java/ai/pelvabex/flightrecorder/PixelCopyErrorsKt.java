/*
 * Builds a PixelCopyException whose message includes the given PixelCopy result code.
 */
package ai.pelvabex.flightrecorder;

public abstract class PixelCopyErrorsKt {

    public static PixelCopyException pixelCopyFailure(int resultCode) {
        return new PixelCopyException("PixelCopy failed, result code = " + resultCode);
    }

}
