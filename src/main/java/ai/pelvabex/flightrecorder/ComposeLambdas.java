/*
 * Holds four ComposableLambda wrappers that live for the whole process. Each is built once at
 * class load by composableLambdaInstance, from a fixed key, with tracked set to false and a shared
 * block instance.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * topBarTitle reuses the DraftListComposable block that DraftListLambdas.titleLambda wraps, but
 * under a different key.
 */
public abstract class ComposeLambdas {

    // The screen draws its own header, so the bar's title slot stays empty.
    public static final ComposableLambda topBarTitle = ComposableLambdaKt.composableLambdaInstance(361939019, false, DraftListComposable.instance);

    public static final ComposableLambda backButtonContent = ComposableLambdaKt.composableLambdaInstance(690134250, false, BackIconComposable2.instance);

    public static final ComposableLambda deleteIconLambda = ComposableLambdaKt.composableLambdaInstance(-1778557570, false, DeleteIconComposable.instance);

    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-306357931, false, CloseIconComposable2.instance);
}
