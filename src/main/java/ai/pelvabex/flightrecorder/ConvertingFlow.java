package ai.pelvabex.flightrecorder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A cold flow that wraps each upstream value through MapValueCollector using captureMethod. Nothing
 * runs until collect is called.
 */
public final class ConvertingFlow implements Flow {
    public final Flow upstream;
    public final CaptureMethod captureMethod;

    public ConvertingFlow(Flow flow, CaptureMethod captureMethod) {
        this.upstream = flow;
        this.captureMethod = captureMethod;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Returns the suspended marker unchanged so the caller resumes correctly; otherwise it
        // returns Unit.
        Object collect = this.upstream.collect(new MapValueCollector(flowCollector, this.captureMethod), continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
