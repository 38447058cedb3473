/*
 * A flow of FeedbackReportRecord built over another flow. Its values reach the downstream
 * collector only through an EventValueCollector wrapper.
 */
package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteredFlow implements Flow<FeedbackReportRecord> {
    public final Flow events;

    public FilteredFlow(Flow flow) {
        this.events = flow;
    }

    @Override
    public Object collect(FlowCollector<? super FeedbackReportRecord> flowCollector, Continuation<? super Unit> continuation) {
        Object result = this.events.collect(new EventValueCollector(flowCollector), continuation);
        // Passes COROUTINE_SUSPENDED through unchanged so the caller suspends; any other
        // completion result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
