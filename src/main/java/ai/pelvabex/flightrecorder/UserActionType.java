/*
 * Protobuf enum of user actions: dismissing maps to wire number 0, viewing bug-or-improvement to 1
 * and viewing saved drafts to 2. getNumber throws IllegalArgumentException for UNRECOGNIZED, which
 * holds -1.
 */
package ai.pelvabex.flightrecorder;

import com.google.protobuf.Internal;

public enum UserActionType implements Internal.EnumLite {
    userDismissedView(0),
    userViewedReportBugOrImprovement(1),
    userViewedSavedDrafts(2),
    UNRECOGNIZED(-1);
    public final int value;

    UserActionType(int value) {
        this.value = value;
    }

    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
        return this.value;
    }
}
