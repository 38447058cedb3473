package ai.pelvabex.flightrecorder;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A singleton composable that draws the delete-draft icon.
 */
public final class DeleteIconComposable implements Function2 {
    public static final DeleteIconComposable instance;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips the body when the inputs are unchanged and the composer allows skipping.
        if ((intValue & 3) == 2) {
            if (composer.getSkipping()) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
        }
        // The trace start and end calls are paired, and both are guarded by the same check.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1778557570, intValue, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$ReportABugKt.lambda-3.<anonymous> (ReportABug.kt:129)");
        }
        int deleteIcon = R.drawable.pelvabex_flightrecorder_delete_icon;
        String deleteDraft = StringResources_androidKt.stringResource(R.string.pelvabex_flightrecorder_delete_draft, composer, 0);
        // A 16dp icon labelled with the localized delete-draft text. The value 6 marks the
        // modifier argument as static.
        PulseImageKt.PulseImage(SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(16)), deleteIcon, deleteDraft, null, composer, 6, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return Unit.INSTANCE;
    }

    static {
        DeleteIconComposable deleteIconComposable = new DeleteIconComposable();
        instance = deleteIconComposable;
    }
}
