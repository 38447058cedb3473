/*
 * Casts both raw arguments to ScreenshotMetadata, so arguments of any other type throw
 * ClassCastException.
 */
package ai.pelvabex.flightrecorder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders screenshot metadata by capture timestamp.
public final class ValueComparator implements Comparator {

    @Override
    public final int compare(final Object a, final Object b) {
        // Nulls sort first. Timestamps 100 and 200 give a negative result, so 100 comes first.
        return ComparisonsKt.compareValues(((ScreenshotMetadata) a).imageCaptureTimestamp, ((ScreenshotMetadata) b).imageCaptureTimestamp);
    }
}
