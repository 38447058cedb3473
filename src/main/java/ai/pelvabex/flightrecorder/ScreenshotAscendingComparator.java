/*
 * Orders ScreenshotMetadata from earliest to latest imageCaptureTimestamp. compareValues puts null
 * before any value, and items of another type fail the cast.
 */
package ai.pelvabex.flightrecorder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ScreenshotAscendingComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((ScreenshotMetadata) first).imageCaptureTimestamp, ((ScreenshotMetadata) second).imageCaptureTimestamp);
    }
}
