/*
 * Protobuf enum of report kinds: BUG maps to wire number 0 and ENHANCEMENT to 1. UNRECOGNIZED
 * holds -1, and getNumber throws for it.
 */
package ai.pelvabex.flightrecorder;

import com.google.protobuf.Internal;

public enum ReportType implements Internal.EnumLite {
    BUG(0),

    ENHANCEMENT(1),
    UNRECOGNIZED(-1);
    public final int value;

    ReportType(int value) {
        this.value = value;
    }

    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }
}
