/*
 * Singleton ScreenshotFailure that reports no screenshots were found, with a fixed message and
 * error code.
 */
package ai.pelvabex.flightrecorder;

public final class NoScreenshotsCaptured extends ScreenshotFailure {
    public static final NoScreenshotsCaptured instance = new NoScreenshotsCaptured();

    @Override
    public final String getMessage() {
        return "No screenshots were found.";
    }

    @Override
    public final String getCode() {
        return "SRE:NSC";
    }

    @Override
    public final String toString() {
        return "NoScreenshotsCaptured";
    }

    @Override
    public final int hashCode() {
        // A constant hash agrees with equals, because every NoScreenshotsCaptured compares equal
        // to every other.
        return -955019140;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any two instances of this class are equal, so a second instance still matches the shared
        // one.
        if (!(o instanceof NoScreenshotsCaptured)) {
            return false;
        }
        return true;
    }
}
