/*
 * Holds one ComposableLambda, built once at class load from BottomSheetContentLambda's instance
 * with a fixed key and tracked set to false.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ReportLambdaHolder {
    public static final ComposableLambda lambda = ComposableLambdaKt.composableLambdaInstance(1894426135, false, BottomSheetContentLambda.INSTANCE.getInstance());
}
