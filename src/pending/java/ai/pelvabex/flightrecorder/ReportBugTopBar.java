package ai.pelvabex.flightrecorder;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Top bar for the bug report screen: themed colours, a back button and actions.
 */
public final class ReportBugTopBar implements Function2 {
    public final CoroutineScope scope;
    public final MutableState state;
    public final NavHostController controller;
    public final String title;
    public final SheetState sheetState;
    public final SheetState draftSheetState;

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
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1928508039, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ReportABug.<anonymous> (ReportABug.kt:109)");
        }
        // Background and on-background colours from the theme; the other colour slots keep their
        // defaults (mask 22).
        TopAppBarColors topBarColors = TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getBackground_0d7_KjU(), 0L, 0L, MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable).getOnBackground_0d7_KjU(), 0L, composer, TopAppBarDefaults.$stable << 15, 22);
        // The keys of the nested composable lambdas must match their traceEventStart keys so
        // recomposition finds the same groups.
        AppBarKt.TopAppBar((Function2) ComposeLambdas.topBarTitle, null, (Function2) ComposableLambdaKt.composableLambda(composer, 2119566157, true, new NavigateBackButton(this.controller, this.scope, this.state)), ComposableLambdaKt.composableLambda(composer, -819831690, true, new TopBarActions(this.title, this.scope, this.sheetState, this.draftSheetState)), null, topBarColors, null, composer, 0xd86, 82);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
