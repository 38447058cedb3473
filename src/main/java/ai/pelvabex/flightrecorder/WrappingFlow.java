/*
 * Cold flow of FeedbackReportRecord lists. Each collect subscribes upstream through a
 * ListForwardingCollector that wraps the caller's collector, so nothing runs until collect is
 * called. A suspension marker from upstream is returned unchanged.
 */
package ai.pelvabex.flightrecorder;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappingFlow implements Flow<List<FeedbackReportRecord>> {
    public final Flow upstream;

    public WrappingFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new ListForwardingCollector(flowCollector), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
