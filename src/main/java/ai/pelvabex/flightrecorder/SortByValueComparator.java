/*
 * Orders CapturedFrame objects by ascending timestamp through compareValues, so 100 sorts before
 * 250. A non-CapturedFrame argument fails the cast.
 */
package ai.pelvabex.flightrecorder;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortByValueComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        CapturedFrame capturedFrame = (CapturedFrame) obj2;
        return ComparisonsKt.compareValues(((CapturedFrame) obj).timestamp, capturedFrame.timestamp);
    }
}
