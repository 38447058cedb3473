/*
 * Edits a DraftState through protobuf's lite builder. Each mutator calls copyOnWrite before it
 * touches this.instance, so writes land on the builder's own copy and not on a message already
 * built from it. Arguments are null-checked with getClass(), which throws NullPointerException for
 * null. Changes to the repeated drafts go through ensureDraftsMutable first, and whether a live
 * draft is present is kept in bit 0 of bitField0_.
 */
package ai.pelvabex.flightrecorder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DraftStateBuilder extends GeneratedMessageLite.Builder<DraftState, DraftStateBuilder> implements MessageLiteOrBuilder {

    public DraftStateBuilder() {
        // Starts from the shared default message, which serves as the prototype for the builder's
        // working copy.
        super(DraftState.DEFAULT_INSTANCE);
    }

    public final DraftStateBuilder setDrafts(final int index, final FeedbackReportRecord value) {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        value.getClass();
        // The list may be unmodifiable, such as the shared empty list, so it is swapped for a
        // mutable copy first. An index outside the current list throws.
        draftState.ensureDraftsMutable();
        draftState.drafts_.set(index, value);
        return this;
    }

    public final DraftStateBuilder addDrafts(final FeedbackReportRecord value) {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        value.getClass();
        draftState.ensureDraftsMutable();
        draftState.drafts_.add(value);
        return this;
    }

    public final DraftStateBuilder addAllDrafts(final Iterable<? extends FeedbackReportRecord> values) {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        draftState.ensureDraftsMutable();
        addAll(values, draftState.drafts_);
        return this;
    }

    public final DraftStateBuilder clearDrafts() {
        this.copyOnWrite();
        // Puts back the shared empty list instead of clearing in place, so the next set, add or
        // remove copies it first through ensureDraftsMutable.
        this.instance.clearDrafts();
        return this;
    }

    public final DraftStateBuilder removeDrafts(final int index) {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        draftState.ensureDraftsMutable();
        draftState.drafts_.remove(index);
        return this;
    }

    public final DraftStateBuilder setLiveDraft(final FeedbackMessage value) {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        value.getClass();
        draftState.liveDraft_ = value;
        // Sets bit 0 so that hasLiveDraft reports true; for example, bitField0_ 0 becomes 1.
        draftState.bitField0_ |= 1;
        return this;
    }

    public final DraftStateBuilder setLiveDraft(final FeedbackMessageBuilder value) {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        // Builds the nested builder now, so later edits to that builder do not reach this draft
        // state.
        FeedbackMessage build = value.build();
        build.getClass();
        draftState.liveDraft_ = build;
        draftState.bitField0_ |= 1;
        return this;
    }

    public final DraftStateBuilder clearLiveDraft() {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        draftState.liveDraft_ = null;
        // Clears only bit 0, so hasLiveDraft turns false and getLiveDraft falls back to
        // FeedbackMessage's default instance.
        draftState.bitField0_ &= ~1;
        return this;
    }

    public final DraftStateBuilder setIsSdkOptedOut(final boolean value) {
        this.copyOnWrite();
        ((DraftState) this.instance).isSdkOptedOut_ = value;
        return this;
    }

    public final DraftStateBuilder setIsLoading(final boolean value) {
        this.copyOnWrite();
        this.instance.isLoading_ = value;
        return this;
    }

    public final DraftStateBuilder setActiveTimestamp(final long value) {
        this.copyOnWrite();
        ((DraftState) this.instance).activeTimestamp_ = value;
        return this;
    }

    // Marks the first launch as done.
    public final DraftStateBuilder setFirstLaunchStatus() {
        this.copyOnWrite();
        // Takes no argument, so this builder cannot reset the flag to false.
        this.instance.firstLaunchStatus_ = true;
        return this;
    }

    // Marks the "submission draft saved" notice as shown.
    public final DraftStateBuilder setSubmissionDraftSavedShownStatus() {
        this.copyOnWrite();
        this.instance.submissionDraftSavedShownStatus_ = true;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public final void setUserIdentifier(final String value) {
        this.copyOnWrite();
        DraftState draftState = this.instance;
        value.getClass();
        draftState.userIdentifier_ = value;
    }
}
