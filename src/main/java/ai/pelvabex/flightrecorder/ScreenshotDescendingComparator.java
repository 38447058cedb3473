/*
 * Sorts ScreenshotMetadata newest first by swapping the arguments to compareValues on
 * imageCaptureTimestamp, so null timestamps land at the end.
 */
package ai.pelvabex.flightrecorder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ScreenshotDescendingComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ScreenshotMetadata) second).imageCaptureTimestamp, ((ScreenshotMetadata) first).imageCaptureTimestamp);
    }
}
