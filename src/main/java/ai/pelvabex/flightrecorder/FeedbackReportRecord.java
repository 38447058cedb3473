package ai.pelvabex.flightrecorder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FeedbackReportRecord extends GeneratedMessageLite<FeedbackReportRecord, FeedbackReportBuilder> implements MessageLiteOrBuilder {
    static final FeedbackReportRecord DEFAULT_INSTANCE;
    public static final int DATETIMERECORDINGSTOPPED_FIELD_NUMBER = 5;
    public static final int DEVICETIMEZONE_FIELD_NUMBER = 6;
    public static final int ENHANCEMENTTYPE_FIELD_NUMBER = 3;
    public static final int FILENAME_FIELD_NUMBER = 12;
    public static final int HASUPLOADED_FIELD_NUMBER = 10;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int INTERNALAPPVERSION_FIELD_NUMBER = 9;
    public static final int OSVERSION_FIELD_NUMBER = 7;
    private static volatile Parser<FeedbackReportRecord> PARSER = null;
    public static final int PUBLICAPPVERSION_FIELD_NUMBER = 8;
    public static final int THUMBNAIL_FIELD_NUMBER = 11;
    public static final int USERCLASSIFICATION_FIELD_NUMBER = 2;
    public static final int USERDESCRIPTION_FIELD_NUMBER = 4;
    int bitField0_;
    String dateTimeRecordingStopped_ = "";
    String deviceTimezone_ = "";
    int enhancementType_;
    String fileName_ = "";
    boolean hasUploaded_;
    String id_ = "";
    String internalAppVersion_ = "";
    String osVersion_ = "";
    String publicAppVersion_ = "";
    String thumbnail_ = "";
    int userClassification_;
    String userDescription_ = "";

    static {
        FeedbackReportRecord feedbackReportRecord = new FeedbackReportRecord();
        DEFAULT_INSTANCE = feedbackReportRecord;
        GeneratedMessageLite.registerDefaultInstance(FeedbackReportRecord.class, feedbackReportRecord);
    }

    public static FeedbackReportBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static FeedbackReportBuilder newBuilder(FeedbackReportRecord base) {
        return DEFAULT_INSTANCE.createBuilder(base);
    }

    public static FeedbackReportRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getId() {
        return this.id_;
    }

    public final ReportType getUserClassification() {
        int n = this.userClassification_;
        ReportType result;
        if (n != 0) {
            if (n != 1) {
                result = null;
            } else {
                result = ReportType.ENHANCEMENT;
            }
        } else {
            result = ReportType.BUG;
        }
        return result == null ? ReportType.UNRECOGNIZED : result;
    }

    public final boolean hasEnhancementType() {
        return (this.bitField0_ & 2) != 0;
    }

    public final FeedbackCategory getEnhancementType() {
        int n = this.enhancementType_;
        FeedbackCategory result;
        if (n != 0) {
            if (n != 1) {
                if (n != 2) {
                    result = null;
                } else {
                    result = FeedbackCategory.INSIGHT;
                }
            } else {
                result = FeedbackCategory.FEATURE;
            }
        } else {
            result = FeedbackCategory.USABILITY;
        }
        return result == null ? FeedbackCategory.UNRECOGNIZED : result;
    }

    public final String getUserDescription() {
        return this.userDescription_;
    }

    public final String getDateTimeRecordingStopped() {
        return this.dateTimeRecordingStopped_;
    }

    public final String getDeviceTimezone() {
        return this.deviceTimezone_;
    }

    public final String getOsVersion() {
        return this.osVersion_;
    }

    public final String getPublicAppVersion() {
        return this.publicAppVersion_;
    }

    public final String getInternalAppVersion() {
        return this.internalAppVersion_;
    }

    public final boolean getHasUploaded() {
        return this.hasUploaded_;
    }

    public final boolean hasThumbnail() {
        return (this.bitField0_ & 4) != 0;
    }

    public final String getThumbnail() {
        return this.thumbnail_;
    }

    public final String getFileName() {
        return this.fileName_;
    }

    public final Object dynamicMethod(MethodToInvoke method, Object args, Object args2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FeedbackReportRecord();
            case NEW_BUILDER:
                return new FeedbackReportBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\f\u0000\u0001\u0001\f\f\u0000\u0000\u0000\u0001\u0208\u0002\u100c\u0000\u0003\u100c\u0001\u0004\u0208\u0005\u0208\u0006\u0208\u0007\u0208\b\u0208\t\u0208\n\u0007\u000b\u1208\u0002\f\u0208", new Object[]{"bitField0_", "id_", "userClassification_", "enhancementType_", "userDescription_", "dateTimeRecordingStopped_", "deviceTimezone_", "osVersion_", "publicAppVersion_", "internalAppVersion_", "hasUploaded_", "thumbnail_", "fileName_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                {
                    // double-checked lazy creation of the shared parser
                    Parser<FeedbackReportRecord> parser = PARSER;
                    if (parser == null) {
                        synchronized (FeedbackReportRecord.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
