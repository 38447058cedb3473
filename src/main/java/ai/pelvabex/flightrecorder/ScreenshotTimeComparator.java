/*
 * Compares two ScreenshotMetadata by imageCaptureTimestamp in ascending order, with compareValues
 * placing null before any value.
 */
package ai.pelvabex.flightrecorder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ScreenshotTimeComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ScreenshotMetadata) first).imageCaptureTimestamp, ((ScreenshotMetadata) second).imageCaptureTimestamp);
    }
}
