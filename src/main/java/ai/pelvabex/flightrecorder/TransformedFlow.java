/*
 * Flow wrapper that runs each collection of the upstream Flow through a MappingFlowCollector
 * around the caller's collector; that collector holds the per-item work.
 */
package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformedFlow implements Flow {
    public final Flow upstream;

    public TransformedFlow(Flow flow) {
        upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result;
        // COROUTINE_SUSPENDED goes back untouched so the caller suspends too, and a finished
        // collection returns Unit.
        if ((result = upstream.collect(new MappingFlowCollector(collector), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
