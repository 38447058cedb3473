/*
 * Flow of CaptureMethod built over an upstream Flow. Each collection wraps the caller's collector
 * in a FilteringFlowCollector given the stored ActionType, and that collector decides which items
 * reach the caller.
 */
package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PairedFlow implements Flow<CaptureMethod> {
    public final Flow upstream;
    public final ActionType actionType;

    public PairedFlow(Flow flow, ActionType actionType) {
        upstream = flow;
        this.actionType = actionType;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result;
        // The suspension marker is handed back as is; any other result means upstream finished, so
        // Unit is returned.
        if ((result = upstream.collect(new FilteringFlowCollector(collector, actionType), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
