/*
 * Holds four process-wide composable lambda wrappers. Each one pairs a singleton body with the key
 * that body passes to traceEventStart, so trace events match their groups.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    // The screen draws its own header, so the bar's title slot stays empty.
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(1555703715, false, DraftListComposable.instance);
    /**
     * The false argument creates each wrapper as untracked.
     */
    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(1321274818, false, BackIconLambda.instance);
    public static final ComposableLambda deleteDraftIconLambda = ComposableLambdaKt.composableLambdaInstance(1832620118, false, DeleteDraftIconLambda.instance);
    public static final ComposableLambda cancelIconLambda = ComposableLambdaKt.composableLambdaInstance(-437943891, false, CancelIconLambda.instance);
}
