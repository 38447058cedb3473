/*
 * Composable content for the navigation slot of the bug-report top bar: an icon button whose click
 * first resets the sheet state through ReportABugKt.resetStateThenCall and then pops the
 * NavHostController back stack. Content builds the click callback and keeps it in the composer's
 * remembered slot. It rebuilds the callback when the scope, state or controller changes, or when
 * nothing is stored yet, so IconButton sees the same lambda across recompositions. invoke adapts
 * Content to the Function2 shape that the composable lambda wrapper calls.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NavigateBackButton implements Function2 {
    public final CoroutineScope scope;
    public final MutableState state;
    public final NavHostController controller;

    /**
     * The controller comes first here, unlike in ReportBugTopBar's constructor, so callers must
     * pass the controller, then the scope, then the state.
     */
    public NavigateBackButton(NavHostController p0, CoroutineScope p1, MutableState p2) {
        this.scope = p1;
        this.state = p2;
        this.controller = p0;
    }

    /**
     * Pops one destination and drops the boolean that popBackStack returns.
     */
    public static final Unit navigateBack(NavHostController controller) {
        controller.popBackStack();
        return Unit.INSTANCE;
    }

    /**
     * Resets the sheet state first and only then pops the back stack.
     */
    public static final Unit confirmNavigateBack(NavHostController controller, CoroutineScope scope, MutableState state) {
        ReportABugKt.resetStateThenCall(scope, state, () -> navigateBack(controller));
        return Unit.INSTANCE;
    }

    public final void Content(Composer p0, int p1) {
        if ((p1 & 3) == 2 && p0.getSkipping()) {
            p0.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            // Key 2119566157 matches the composableLambda key that ReportBugTopBar uses for this
            // button.
            ComposerKt.traceEventStart(2119566157, p1, -1, "ai.pelvabex.flightrecorder.ui.views.ReportABug.<anonymous>.<anonymous> (ReportABug.kt:118)");
        }
        // The replaceable group brackets the remember step so its slot keeps a fixed position.
        p0.startReplaceableGroup(-2124098106);
        // The non-short-circuit | makes sure each input is checked and recorded, even after an
        // earlier one has already changed.
        boolean changedInstance = p0.changedInstance(this.scope) | p0.changed(this.state) | p0.changedInstance(this.controller);
        final NavHostController navHostController = this.controller;
        final CoroutineScope coroutineScope = this.scope;
        final MutableState mutableState = this.state;
        Object it = p0.rememberedValue();
        // The Empty sentinel means this is the first composition, so no callback has been stored
        // yet.
        if (changedInstance || it == Composer.Companion.getEmpty()) {
            it = (Function0<Unit>) () -> confirmNavigateBack(navHostController, coroutineScope, mutableState);
            p0.updateRememberedValue(it);
        }
        Function0 onClick = (Function0) it;
        p0.endReplaceableGroup();
        // 62 lets modifier, enabled, colors, interaction source and shape take their defaults.
        IconButtonKt.IconButton(onClick, null, false, null, null, null, (Function2) ComposeLambdas.backButtonContent, p0, 0, 62);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        this.Content((Composer) p0, ((Number) p1).intValue());
        return Unit.INSTANCE;
    }
}
