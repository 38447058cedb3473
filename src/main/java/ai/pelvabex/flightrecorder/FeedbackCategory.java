/*
 * Protobuf-style enum of feedback categories, each carrying its wire number. UNRECOGNIZED stands
 * for values that are not listed.
 */
package ai.pelvabex.flightrecorder;

import com.google.protobuf.Internal;

public enum FeedbackCategory implements Internal.EnumLite {
    USABILITY(0),
    FEATURE(1),
    INSIGHT(2),
    UNRECOGNIZED(-1);
    
    public final int number;

    FeedbackCategory(int number) {
        this.number = number;
    }

    public final int getNumber() {
        // UNRECOGNIZED has no real wire number, so asking for it throws instead of returning -1.
        if (this != UNRECOGNIZED) {
            return number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
