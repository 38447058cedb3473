/*
 * Builds FeedbackReportRecord protobuf messages. Each setter calls copyOnWrite so the record is
 * copied before it is written, then stores the value in the record's field. Three optional fields
 * also set a presence bit in bitField0_ (1 for classification, 2 for enhancement type, 4 for
 * thumbnail), and the record's has-methods read those bits. The first five setters return this so
 * calls can be chained; the rest return nothing.
 */
package ai.pelvabex.flightrecorder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FeedbackReportBuilder extends GeneratedMessageLite.Builder<FeedbackReportRecord, FeedbackReportBuilder> implements MessageLiteOrBuilder {
    public FeedbackReportBuilder() {
        // Starts from the shared default record, so copyOnWrite sends the first write to a private
        // copy instead of the default.
        super(FeedbackReportRecord.DEFAULT_INSTANCE);
    }

    public FeedbackReportBuilder setId(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        // getClass() rejects a null value
        value.getClass();
        record.id_ = value;
        return this;
    }

    public FeedbackReportBuilder setUserDescription(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        value.getClass();
        record.userDescription_ = value;
        return this;
    }

    public FeedbackReportBuilder setDateTimeRecordingStopped(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        value.getClass();
        record.dateTimeRecordingStopped_ = value;
        return this;
    }

    public FeedbackReportBuilder setDeviceTimezone(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        value.getClass();
        record.deviceTimezone_ = value;
        return this;
    }

    public FeedbackReportBuilder setFileName(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        value.getClass();
        record.fileName_ = value;
        return this;
    }

    public void setUserClassification(ReportType value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        // Stores the enum's wire number; for example ENHANCEMENT is stored as 1, which
        // getUserClassification maps back to ENHANCEMENT.
        record.userClassification_ = value.getNumber();
        record.bitField0_ |= 1;
    }

    public void setEnhancementType(FeedbackCategory value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        record.enhancementType_ = value.getNumber();
        record.bitField0_ |= 2;
    }

    public void clearEnhancementType() {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        // Clearing bit 2 makes hasEnhancementType false; for example bitField0_ 7 becomes 5, and
        // then the value resets to 0.
        record.bitField0_ &= ~2;
        record.enhancementType_ = 0;
    }

    public void setOsVersion(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        value.getClass();
        record.osVersion_ = value;
    }

    public void setPublicAppVersion(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        record.publicAppVersion_ = value;
    }

    public void setInternalAppVersion(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        value.getClass();
        record.internalAppVersion_ = value;
    }

    public void setHasUploaded(boolean value) {
        copyOnWrite();
        // This field has no presence bit, so a stored false cannot be told apart from a field that
        // was never set.
        this.instance.hasUploaded_ = value;
    }

    public void setThumbnail(String value) {
        copyOnWrite();
        FeedbackReportRecord record = this.instance;
        value.getClass();
        // Bit 4 backs hasThumbnail, so any value set here counts as present, even one equal to the
        // default.
        record.bitField0_ |= 4;
        record.thumbnail_ = value;
    }
}
