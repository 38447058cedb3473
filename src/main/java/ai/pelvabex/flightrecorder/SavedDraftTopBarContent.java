/*
 * A composable lambda for the saved-draft list's top bar. It renders ThemedTopAppBar with a fixed
 * title, a navigation action and a close action, all wired to the same navController and onClose.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SavedDraftTopBarContent implements Function2 {
    public final NavHostController navController;
    public final Function0 onClose;

    public SavedDraftTopBarContent(NavHostController navController, Function0 onClose) {
        this.navController = navController;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Bridges the generic Function2 call to the typed overload by unboxing the changed flags.
        invoke((Composer) p0, ((Number) p1).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int n) {
        // Skips only when the low two bits of n equal 2 and the composer allows skipping; n = 2
        // skips, while n = 0 or n = 1 recomposes.
        if ((n & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and trace end sit under the same check, so every started trace event is
            // also ended.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1160344114, n, -1, "ai.pelvabex.flightrecorder.ui.views.SavedDraftList.<anonymous> (SavedDraftList.kt:69)");
            }
            // Created on each call and captured by the actions lambda below, which calls its
            // CloseButton.
            TopBarActionsContent actions = new TopBarActionsContent(this.navController, this.onClose);
            TopBarBridgesKt.ThemedTopAppBar((Function2) DraftListLambdas.titleLambda, (Function2) ComposableLambdaKt.composableLambda(composer, -1506788820, true, new SavedDraftsNavAction(this.navController)), (Function3) ComposableLambdaKt.composableLambda(composer, 1861158435, true, (Function3<RowScope, Composer, Integer, Unit>) (scope, c, changed) -> {
                actions.CloseButton(scope, c, 0);
                return Unit.INSTANCE;
            }), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
