package ai.pelvabex.flightrecorder;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FeedbackMessage extends GeneratedMessageLite<FeedbackMessage, FeedbackMessageBuilder> implements MessageLiteOrBuilder {
    static final FeedbackMessage DEFAULT_INSTANCE;
    public static final int DRAFT_FIELD_NUMBER = 1;
    public static final int USEREVENTS_FIELD_NUMBER = 2;

    private static final Internal.ListAdapter.Converter<Integer, UserActionType> userEvents_converter_ = new UserEventConverter();

    int bitField0_;
    FeedbackReportRecord draft_;
    Internal.IntList userEvents_;
    private int userEventsMemoizedSerializedSize;
    private static volatile Parser<FeedbackMessage> PARSER;

    public FeedbackMessage() {
        this.userEvents_ = GeneratedMessageLite.emptyIntList();
    }

    public final void ensureUserEventsMutable() {
        final Internal.IntList it = this.userEvents_;
        if (!it.isModifiable()) {
            this.userEvents_ = GeneratedMessageLite.mutableCopy(it);
        }
    }

    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object obj, final Object obj2) {
        switch (MethodToInvokeSwitchMap2.$SwitchMap$com$google$protobuf$GeneratedMessageLite$MethodToInvoke[method.ordinal()]) {
            case 1:
                return new FeedbackMessage();
            case 2:
                return new FeedbackMessageBuilder();
            case 3:
                final Object[] objArray = new Object[]{"bitField0_", "draft_", "userEvents_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\u0001\u0001\u0002\u0002\0\u0001\0\u0001\u1009\0\u0002,", objArray);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                {
                    Parser parser = PARSER;
                    if (parser == null) {
                        synchronized (FeedbackMessage.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static FeedbackMessage getDefaultInstance() {
        return FeedbackMessage.DEFAULT_INSTANCE;
    }

    public final FeedbackReportRecord getDraft() {
        final FeedbackReportRecord draft_ = this.draft_;
        if (draft_ == null) {
            return FeedbackReportRecord.getDefaultInstance();
        }
        return draft_;
    }

    public final java.util.List<UserActionType> getUserEventsList() {
        return new Internal.ListAdapter<Integer, UserActionType>(this.userEvents_, FeedbackMessage.userEvents_converter_);
    }

    public static FeedbackMessageBuilder newBuilder() {
        return FeedbackMessage.DEFAULT_INSTANCE.createBuilder();
    }

    static {
        final FeedbackMessage defaultInstance = new FeedbackMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(FeedbackMessage.class, defaultInstance);
    }
}
