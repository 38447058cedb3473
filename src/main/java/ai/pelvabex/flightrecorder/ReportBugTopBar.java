/*
 * Composable body of the bug-report top bar. It gives ThemedTopAppBar three slots: the shared
 * title lambda, a back button from NavigateBackButton under key 2119566157, and the content of a
 * TopBarActions built from the title, the scope and both sheet states. A new NavigateBackButton
 * and TopBarActions are created on each run. composableLambda looks up its wrapper by key in the
 * composer and updates that wrapper with the new body, so no new group is opened.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ReportBugTopBar implements Function2 {
    /**
     * The scope reaches both the back button and the actions, while the state goes only to the
     * back button.
     */
    public final CoroutineScope scope;
    public final MutableState state;
    public final NavHostController controller;
    public final String title;
    /**
     * This sheet state and the draft sheet state below are both handed to TopBarActions.
     */
    public final SheetState sheetState;
    public final SheetState draftSheetState;

    /**
     * The scope comes first here, unlike in NavigateBackButton's constructor.
     */
    public ReportBugTopBar(CoroutineScope p0, MutableState p1, NavHostController p2, String p3, SheetState p4, SheetState p5) {
        this.scope = p0;
        this.state = p1;
        this.controller = p2;
        this.title = p3;
        this.sheetState = p4;
        this.draftSheetState = p5;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // With the low two bits at 2 and a skipping composer, the bar keeps its earlier output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1928508039, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ReportABug.<anonymous> (ReportABug.kt:109)");
        }
        // Background and on-background colours from the theme (ThemedTopAppBar).
        // The keys of the nested composable lambdas must match their traceEventStart keys so
        // recomposition finds the same groups.
        TopBarBridgesKt.ThemedTopAppBar((Function2) ComposeLambdas.topBarTitle, (Function2) ComposableLambdaKt.composableLambda(composer, 2119566157, true, new NavigateBackButton(this.controller, this.scope, this.state)), new TopBarActions(this.title, this.scope, this.sheetState, this.draftSheetState).getContent(), composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
