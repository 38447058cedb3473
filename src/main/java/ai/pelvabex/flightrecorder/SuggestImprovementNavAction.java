/*
 * Composable lambda for the suggest-improvement screen's back button. Pressing it calls
 * SuggestImprovementKt.hideSheet with the held scope and state and a callback that pops the
 * navigation back stack. invoke unpacks the composer and flags into renderBackButton, which keeps
 * that click handler remembered across recompositions.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SuggestImprovementNavAction implements Function2 {
    public final CoroutineScope scope;
    public final MutableState state;
    public final NavController controller;

    public SuggestImprovementNavAction(NavController controller, CoroutineScope scope, MutableState state) {
        this.scope = scope;
        this.state = state;
        this.controller = controller;
    }

    public static final Unit navigateBack(NavController controller) {
        controller.popBackStack();
        return Unit.INSTANCE;
    }

    /**
     * Gives hideSheet the back-stack pop as a callback, so hideSheet decides when navigation
     * happens relative to hiding the sheet.
     */
    public static final Unit dismissAndNavigateBack(NavController controller, CoroutineScope scope, MutableState state) {
        SuggestImprovementKt.hideSheet(scope, state, (Function0) () -> navigateBack(controller));
        return Unit.INSTANCE;
    }

    public final void renderBackButton(Composer composer, int flags) {
        // When the low two flag bits are 2 and skipping is allowed, the button keeps its previous
        // output.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-524879963, flags, -1, "ai.pelvabex.flightrecorder.ui.views.SuggestImprovement.<anonymous>.<anonymous> (SuggestImprovement.kt:126)");
        }
        composer.startReplaceableGroup(-1477575279);
        // Bitwise OR is used instead of ||, so every changed and changedInstance call runs and
        // records its slot even after an earlier one has already reported a change.
        boolean changed = composer.changedInstance(this.scope) | composer.changed(this.state) | composer.changedInstance(this.controller);
        NavController controller = this.controller;
        CoroutineScope scope = this.scope;
        MutableState state = this.state;
        Object cached = composer.rememberedValue();
        // A new handler is made on first composition or when the scope instance, the state or the
        // controller changes. For example, a new NavController makes this true, and the old
        // lambda, which captured the old controller, is replaced.
        if (changed || cached == Composer.Companion.getEmpty()) {
            composer.updateRememberedValue(cached = (Function0) () -> dismissAndNavigateBack(controller, scope, state));
        }
        Function0 function = (Function0) cached;
        composer.endReplaceableGroup();
        // The click goes to the remembered handler, and the back arrow comes from
        // ComposableLambdas.backIconLambda.
        IconButtonKt.IconButton(function, null, false, null, null, null, (Function2) ComposableLambdas.backIconLambda, composer, 0, 62);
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
