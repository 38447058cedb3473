/*
 * Composable lambda that builds the suggest-improvement screen's top bar. It passes
 * ThemedTopAppBar three slots: a shared title lambda, a back-button slot wrapping a
 * SuggestImprovementNavAction, and an actions slot from SuggestTopBarActions built with the title,
 * the scope and both sheet states. The scope, state and controller it holds go on to the back
 * button, so that button can hide the sheet and navigate back.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SuggestImprovementTopBar implements Function2 {
    public final CoroutineScope scope;
    public final MutableState state;
    public final NavController controller;
    public final String title;
    public final SheetState sheetState;
    public final SheetState bottomSheetState;

    public SuggestImprovementTopBar(CoroutineScope scope, MutableState state, NavController controller, String title, SheetState sheetState, SheetState bottomSheetState) {
        this.scope = scope;
        this.state = state;
        this.controller = controller;
        this.title = title;
        this.sheetState = sheetState;
        this.bottomSheetState = bottomSheetState;
    }

    @Override
    public final Object invoke(Object composerValue, Object flagsValue) {
        Composer composer = (Composer) composerValue;
        int flags;
        // When the low two flag bits equal 2 and the composer can skip, the whole bar is skipped
        // and its earlier output is kept.
        if (((flags = ((Number) flagsValue).intValue()) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1718919135, flags, -1, "ai.pelvabex.flightrecorder.ui.views.SuggestImprovement.<anonymous> (SuggestImprovement.kt:117)");
            }
            // Container and title colors come from the theme's background and onBackground
            // (ThemedTopAppBar).
            ComposableLambda titleLambda = ComposableLambdas.titleLambda;
            CoroutineScope scope = this.scope;
            MutableState state = this.state;
            // The back-button slot uses the same key, -524879963, that renderBackButton traces
            // with. composableLambda remembers one lambda under that key and, because tracking is
            // on, swaps in the newly built SuggestImprovementNavAction on each pass, so the latest
            // scope, state and controller are used.
            TopBarBridgesKt.ThemedTopAppBar((Function2) titleLambda, (Function2) ComposableLambdaKt.composableLambda(composer, -524879963, true, new SuggestImprovementNavAction(controller, scope, state)),
                    new SuggestTopBarActions(title, this.scope, sheetState, bottomSheetState).getContent(), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
