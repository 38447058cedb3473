package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shared Compose lambda singletons, created once at class load and reused by every composition
 * that references them.
 */
public abstract class ComposeLambdas2 {
    /**
     * Passed to the upload top bar as its title slot, which stays empty (the screen draws its own
     * header); the key must stay unique and unchanged
     * between builds.
     */
    public static final ComposableLambda titleLambda = ComposableLambdaKt.composableLambdaInstance(-1575511471, false, (Function2<Composer, Integer, Unit>) (composer, changed) -> Unit.INSTANCE);
    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(140757731, false, UploadingCloseIconLambda.instance);
}
