/*
 * Unchecked exception for PixelCopy failures, built from a message only.
 */
package ai.pelvabex.flightrecorder;

public final class PixelCopyException extends RuntimeException {

    public static int failureCount = 0;

    public PixelCopyException(String str) {
        super(str);
    }

}
