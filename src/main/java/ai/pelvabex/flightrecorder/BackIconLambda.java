/*
 * Draws the top bar's back icon as a composable body that is called with a Composer and an int of
 * changed bits and returns Unit. The shared instance is wrapped in ComposableLambdas under key
 * 1321274818, and the body reuses that key for its trace event.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconLambda implements Function2 {
    public static final BackIconLambda instance = new BackIconLambda();

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // When the low two bits equal 2 and the composer may skip, nothing has changed, so the
        // drawn group is left as it is.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1321274818, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$SuggestImprovementKt.lambda-2.<anonymous> (SuggestImprovement.kt:127)");
        }
        // 30 dp arrow icon whose description comes from a string resource.
        TopBarBridgesKt.TopBarBackIcon(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
