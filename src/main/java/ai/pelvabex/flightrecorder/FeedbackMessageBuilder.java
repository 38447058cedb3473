/*
 * Builds a FeedbackMessage by writing into the builder's copy-on-write instance. setDraft stores a
 * built report and sets presence bit 0x1, and addAllUserEvents appends the number of each action
 * to the int list.
 */
package ai.pelvabex.flightrecorder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public final class FeedbackMessageBuilder extends GeneratedMessageLite.Builder<FeedbackMessage, FeedbackMessageBuilder> implements MessageLiteOrBuilder {
    public FeedbackMessageBuilder() {
        super(FeedbackMessage.DEFAULT_INSTANCE);
    }

    public final FeedbackMessageBuilder setDraft(final FeedbackReportBuilder feedbackReportBuilder) {
        this.copyOnWrite();
        FeedbackMessage message = this.instance;
        FeedbackReportRecord draft = feedbackReportBuilder.build();
        // getClass() throws NullPointerException if build() returned null, so a null draft is
        // never stored.
        draft.getClass();
        message.draft_ = draft;
        message.bitField0_ |= 0x1;
        return this;
    }

    public final void addAllUserEvents(final List list) {
        this.copyOnWrite();
        FeedbackMessage message = this.instance;
        // The list may still be the shared immutable empty list, so it is copied before anything
        // is appended.
        message.ensureUserEventsMutable();
        for (UserActionType userEvent : (List<UserActionType>) list) {
            // Actions are stored by getNumber(), and UserEventConverter maps those numbers back
            // when the list is read.
            message.userEvents_.addInt(userEvent.getNumber());
        }
    }
}
