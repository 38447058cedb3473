/*
 * Draws the top-bar cancel icon from one shared, stateless instance. Compose calls invoke with the
 * current Composer and a changed-flags int. The body either skips, or calls TopBarCancelIcon
 * between optional trace markers.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseIconComposable2 implements Function2 {
    public static final CloseIconComposable2 instance;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // A flags value with low bits equal to 2, together with a skipping composer, keeps the
        // earlier output and returns without drawing.
        if ((intValue & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // Tracing happens only while a trace is active, and the end call must match this start.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-306357931, intValue, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$ReportABugKt.lambda-4.<anonymous> (ReportABug.kt:139)");
        }
        // No modifier or tint is passed, so the icon uses its standard size and color.
        TopBarBridgesKt.TopBarCancelIcon(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }

    static {
        instance = new CloseIconComposable2();
    }
}
