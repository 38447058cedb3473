/*
 * A flow that collects its source through an EventMappingCollector wrapped around the downstream
 * collector.
 */
package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProgressWrapperFlow implements Flow {
    public final Flow events;

    public ProgressWrapperFlow(Flow flow) {
        this.events = flow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object result = this.events.collect(new EventMappingCollector(flowCollector), continuation);
        // Returns COROUTINE_SUSPENDED unchanged when collecting the source suspends, and Unit once
        // collection has finished.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
