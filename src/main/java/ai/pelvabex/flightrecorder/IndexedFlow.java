/*
 * Wraps a Flow so that each collection passes items through an ItemFilterCollector built with the
 * stored index; that collector decides what the index selects.
 */
package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedFlow implements Flow {
    public final Flow flow;
    public final int index;

    public IndexedFlow(Flow flow, int index) {
        this.flow = flow;
        this.index = index;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object result;
        // The suspension marker is returned untouched when upstream suspends, and a completed
        // collection yields Unit.
        if ((result = flow.collect(new ItemFilterCollector(collector, index), continuation)) == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
