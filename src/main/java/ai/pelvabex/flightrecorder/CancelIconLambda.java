/*
 * Composable body that draws the cancel icon in the suggestion screen's top bar. Its shared
 * instance is wrapped in ComposableLambdas under key -437943891, and the trace event uses that
 * same key.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CancelIconLambda implements Function2 {
    public static final CancelIconLambda instance = new CancelIconLambda();

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // A value of 2 in the low two bits, together with a skipping composer, means the icon can
        // stay as it was drawn before.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-437943891, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$SuggestImprovementKt.lambda-4.<anonymous> (SuggestImprovement.kt:147)");
        }
        // Modifier and tint are left at their defaults.
        TopBarBridgesKt.TopBarCancelIcon(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
