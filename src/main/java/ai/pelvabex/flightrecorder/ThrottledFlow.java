/*
 * Lazy: the source starts only when collect runs, and each call wraps the given downstream
 * collector in a new MappingCollector.
 */
package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Passes each frame through MappingCollector before it reaches the downstream collector.
 */
public final class ThrottledFlow implements Flow {
    public final Flow frames;

    public ThrottledFlow(Flow flow) {
        this.frames = flow;
    }

    @Override
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object object;
        Object result = this.frames.collect(new MappingCollector(flowCollector), continuation);
        // When collecting the source suspends, the COROUTINE_SUSPENDED marker is returned as is so
        // the caller suspends; a finished collection yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED())
            object = result;
        else
            object = Unit.INSTANCE;

        return object;
    }
}
