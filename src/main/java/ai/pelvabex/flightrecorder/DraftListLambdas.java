/*
 * Wraps the draft list's title, back icon and close icon blocks as ComposableLambda singletons
 * created at class load, with tracked false for all three. The back and close keys match the keys
 * those blocks pass to traceEventStart.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Compose lambdas for draft list UI that persist for app lifetime
 */
public abstract class DraftListLambdas {

    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(-158655250, false, DraftListComposable.instance);

    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(1425462319, false, BackIconComposable.instance);

    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(164757376, false, CloseIconComposable.instance);
}
