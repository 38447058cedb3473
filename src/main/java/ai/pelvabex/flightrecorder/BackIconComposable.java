/*
 * Draws the top bar's back icon as a two-argument Compose function that takes the Composer and the
 * changed flags. The shared instance is the block that DraftListLambdas.backIconLambda wraps,
 * under the same key 1425462319 that it passes to traceEventStart.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconComposable implements Function2 {

    public static final BackIconComposable instance = new BackIconComposable();

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final Composer composer = (Composer) p1;
        final int changed = ((Number) p2).intValue();
        // Skips only when the low two bits of changed equal 2 and the composer allows skipping.
        // With changed 2 the icon may be skipped; with 1 or 0 it is always drawn.
        if (((changed & 3) == 2 ? composer.getSkipping() : false)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1425462319, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$SavedDraftListKt.lambda-2.<anonymous> (SavedDraftList.kt:79)");
            }

            TopBarBridgesKt.TopBarBackIcon(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
