/*
 * Draws the top-bar delete icon from one shared, stateless instance. Compose calls invoke with the
 * current Composer and a changed-flags int. The body either skips, or calls TopBarDeleteIcon
 * between optional trace markers.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteIconComposable implements Function2 {
    public static final DeleteIconComposable instance;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // If the low two bits of the flags are 2 and the composer is skipping, the group is
        // skipped and the earlier output stays.
        if ((intValue & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // The trace markers appear only during an active trace and must stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1778557570, intValue, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$ReportABugKt.lambda-3.<anonymous> (ReportABug.kt:129)");
        }
        // A 16dp icon labelled with the localized delete-draft text.
        TopBarBridgesKt.TopBarDeleteIcon(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }

    static {
        instance = new DeleteIconComposable();
    }
}
