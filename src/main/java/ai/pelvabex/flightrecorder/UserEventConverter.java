/*
 * Turns stored protobuf enum numbers back into UserActionType for FeedbackMessage's list view. The
 * numbers 0, 1 and 2 map to the three known actions.
 */
package ai.pelvabex.flightrecorder;

import com.google.protobuf.Internal;

public final class UserEventConverter implements Internal.ListAdapter.Converter {
    @Override
    public final Object convert(final Object o) {
        final UserActionType result;
        switch (((Integer) o).intValue()) {
            case 0:
                result = UserActionType.userDismissedView;
                break;
            case 1:
                result = UserActionType.userViewedReportBugOrImprovement;
                break;
            case 2:
                result = UserActionType.userViewedSavedDrafts;
                break;
            // Any other number, such as 7, gives null here and is then returned as UNRECOGNIZED,
            // so readers of the list never get null.
            default:
                result = null;
                break;
        }
        if (result == null) {
            return UserActionType.UNRECOGNIZED;
        } else {
            return result;
        }
    }
}
