/*
 * Composable lambda that draws the back icon button in the saved-drafts list's top bar. invoke
 * unpacks the composer and change flags and calls renderBackButton, which builds a click handler
 * that pops the navigation back stack. The handler is kept in the composition and rebuilt only
 * when the NavHostController instance changes.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SavedDraftsNavAction implements Function2 {
    public final NavHostController navController;

    public SavedDraftsNavAction(NavHostController controller) {
        navController = controller;
    }

    /**
     * Pops the back stack once; the boolean that popBackStack returns is ignored.
     */
    public static final Unit navigateBack(NavHostController controller) {
        controller.popBackStack();
        return Unit.INSTANCE;
    }

    public final void renderBackButton(Composer composer, int flags) {
        // When the low two flag bits are 2 and the composer can skip, the button is not redrawn.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1506788820, flags, -1, "ai.pelvabex.flightrecorder.ui.views.SavedDraftList.<anonymous>.<anonymous> (SavedDraftList.kt:78)");
        }
        // The replaceable group brackets the remembered slot, so the cached handler is found again
        // at the same place on each recomposition.
        composer.startReplaceableGroup(796385801);
        boolean changedInstance = composer.changedInstance(this.navController);
        NavHostController navController = this.navController;
        Object cached = composer.rememberedValue();
        // A handler is created on first composition, when the slot still holds the Empty marker,
        // or when a different controller instance arrives. Otherwise the remembered lambda,
        // already capturing the right controller, is reused.
        if (changedInstance || cached == Composer.Companion.getEmpty()) {
            composer.updateRememberedValue(cached = (Function0) () -> navigateBack(navController));
        }
        Function0 function = (Function0) cached;
        composer.endReplaceableGroup();
        // The click goes to the remembered handler, and the icon comes from
        // DraftListLambdas.backIconLambda.
        IconButtonKt.IconButton(function, null, false, null, null, null, (Function2) DraftListLambdas.backIconLambda, composer, 1572864, 62);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return;
        }
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        renderBackButton((Composer) composer, ((Number) flags).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
