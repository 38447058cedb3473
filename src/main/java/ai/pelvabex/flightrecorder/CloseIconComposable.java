/*
 * Draws the top bar's cancel icon with the same skip-or-draw logic as the back icon.
 * DraftListLambdas.closeIconLambda wraps this singleton under key 164757376, which matches its
 * trace event.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseIconComposable implements Function2 {

    public static final CloseIconComposable instance = new CloseIconComposable();

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final Composer composer = (Composer) p1;
        final int changed = ((Number) p2).intValue();
        // For example, changed 6 gives 6 & 3 = 2, so the call skips if the composer allows it;
        // changed 5 gives 1, so it draws.
        if (((changed & 3) == 2 ? composer.getSkipping() : false)) {
            composer.skipToGroupEnd();
        } else {
            // The trace start and end are each guarded by isTraceInProgress, so nothing is
            // recorded when no trace is running.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(164757376, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$SavedDraftListKt.lambda-3.<anonymous> (SavedDraftList.kt:91)");
            }

            TopBarBridgesKt.TopBarCancelIcon(composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
