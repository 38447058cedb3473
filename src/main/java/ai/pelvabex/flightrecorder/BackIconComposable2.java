/*
 * Draws the top-bar back icon from one shared, stateless instance. Compose calls invoke with the
 * current Composer and a changed-flags int. The body either skips, or draws the icon between
 * optional trace markers.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconComposable2 implements Function2 {
    public static final BackIconComposable2 instance;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer allows skipping, the earlier
        // output is kept and nothing is drawn.
        if ((intValue & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // Trace start and end are emitted only while a trace is running, and must stay paired
        // around the icon call.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(690134250, intValue, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$ReportABugKt.lambda-2.<anonymous> (ReportABug.kt:119)");
        }
        // The icon is 30dp square with a localized description for accessibility.
        TopBarBridgesKt.TopBarBackIcon(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }

    static {
        instance = new BackIconComposable2();
    }
}
