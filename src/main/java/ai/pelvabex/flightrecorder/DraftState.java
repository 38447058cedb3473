package ai.pelvabex.flightrecorder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class DraftState extends GeneratedMessageLite<DraftState, DraftStateBuilder> implements MessageLiteOrBuilder {

    static final DraftState DEFAULT_INSTANCE;

    private static volatile Parser<DraftState> PARSER;

    int bitField0_;

    Internal.ProtobufList<FeedbackReportRecord> drafts_ = GeneratedMessageLite.emptyProtobufList();

    FeedbackMessage liveDraft_;

    boolean firstLaunchStatus_;

    boolean submissionDraftSavedShownStatus_;

    boolean isSdkOptedOut_;

    String userIdentifier_ = "";

    boolean isLoading_;

    long activeTimestamp_;

    static {
        DraftState defaultInstance;
        DEFAULT_INSTANCE = defaultInstance = new DraftState();
        GeneratedMessageLite.registerDefaultInstance(DraftState.class, defaultInstance);
    }

    public static final int DRAFTS_FIELD_NUMBER = 1;

    public final java.util.List<FeedbackReportRecord> getDraftsList() {
        return this.drafts_;
    }

    public final void ensureDraftsMutable() {
        Internal.ProtobufList<FeedbackReportRecord> drafts_ = this.drafts_;
        if (!drafts_.isModifiable()) {
            this.drafts_ = GeneratedMessageLite.mutableCopy(drafts_);
        }
    }

    public final void clearDrafts() {
        this.drafts_ = GeneratedMessageLite.emptyProtobufList();
    }

    public static final int LIVEDRAFT_FIELD_NUMBER = 2;

    public final boolean hasLiveDraft() {
        return (this.bitField0_ & 1) != 0;
    }

    public final FeedbackMessage getLiveDraft() {
        FeedbackMessage liveDraft_ = this.liveDraft_;
        if (liveDraft_ == null) {
            return FeedbackMessage.getDefaultInstance();
        }
        return liveDraft_;
    }

    public static final int FIRSTLAUNCHSTATUS_FIELD_NUMBER = 3;

    public final boolean getFirstLaunchStatus() {
        return this.firstLaunchStatus_;
    }

    public static final int SUBMISSIONDRAFTSAVEDSHOWNSTATUS_FIELD_NUMBER = 4;

    public final boolean getSubmissionDraftSavedShownStatus() {
        return this.submissionDraftSavedShownStatus_;
    }

    public static final int ISSDKOPTEDOUT_FIELD_NUMBER = 5;

    public final boolean isSdkOptedOut() {
        return this.isSdkOptedOut_;
    }

    public static final int USERIDENTIFIER_FIELD_NUMBER = 6;

    public final String getUserIdentifier() {
        return this.userIdentifier_;
    }

    public static final int ISLOADING_FIELD_NUMBER = 7;

    public final boolean getIsLoading() {
        return this.isLoading_;
    }

    public static final int ACTIVETIMESTAMP_FIELD_NUMBER = 8;

    public final long getActiveTimestamp() {
        return this.activeTimestamp_;
    }

    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object arg0, final Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DraftState();
            case NEW_BUILDER:
                return new DraftStateBuilder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "drafts_",
                        FeedbackReportRecord.class,
                        "liveDraft_",
                        "firstLaunchStatus_",
                        "submissionDraftSavedShownStatus_",
                        "isSdkOptedOut_",
                        "userIdentifier_",
                        "isLoading_",
                        "activeTimestamp_"
                };
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE,
                        "\0\b\0\u0001\u0001\b\b\0\u0001\0\u0001\u001b\u0002\u1009\0\u0003\u0007\u0004\u0007\u0005\u0007\u0006\u0208\u0007\u0007\b\u0003",
                        objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (DraftState.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                        return parser;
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

    public static DraftState parseFrom(final InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static DraftState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
