package ai.pelvabex.flightrecorder;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Top app bar for the suggest-improvement screen: a fixed title, a close button, and sheet-related
 * actions.
 */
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
        // Skip when the caller reports no changed input and the composer allows skipping; the
        // previous bar stays in place.
        if (((flags = ((Number) flagsValue).intValue()) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1718919135, flags, -1, "ai.pelvabex.flightrecorder.ui.views.SuggestImprovement.<anonymous> (SuggestImprovement.kt:117)");
            }
            TopAppBarDefaults defaults = TopAppBarDefaults.INSTANCE;
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable;
            // Container and title colors come from the theme's background and onBackground; the
            // slots passed as 0L take the library defaults.
            TopAppBarColors colors = defaults.topAppBarColors_zjMxDiM(theme.getColorScheme(composer, stable = MaterialTheme.$stable).getBackground_0d7_KjU(), 0L, 0L, theme.getColorScheme(composer, stable).getOnBackground_0d7_KjU(), 0L, composer, TopAppBarDefaults.$stable << 15, 22);
            ComposableLambda titleLambda = ComposableLambdas.titleLambda;
            CoroutineScope scope = this.scope;
            MutableState state = this.state;
            // The key here matches the trace key inside SuggestImprovementNavAction; each slot
            // lambda keeps its identity per composer while picking up fresh captured values.
            AppBarKt.TopAppBar((Function2) titleLambda, null, (Function2) ComposableLambdaKt.composableLambda(composer, -524879963, true, new SuggestImprovementNavAction(controller, scope, state)),
                    ComposableLambdaKt.composableLambda(composer, 532798286, true, new SuggestTopBarActions(title, this.scope, sheetState, bottomSheetState)), null, colors, null, composer, 3462, 82);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
