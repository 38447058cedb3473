/*
 * Composable body that draws the delete-draft icon in the top bar. The stateless singleton is
 * wrapped under key 1832620118 in ComposableLambdas, and the same number marks its trace event.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteDraftIconLambda implements Function2 {
    public static final DeleteDraftIconLambda instance = new DeleteDraftIconLambda();

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // Skips only when the low two bits read 2 and the composer allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1832620118, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$SuggestImprovementKt.lambda-3.<anonymous> (SuggestImprovement.kt:137)");
        }
        // Passing 0 as the changed bits leaves the icon to compare its own inputs.
        TopBarBridgesKt.TopBarDeleteIcon(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
