/*
 * Composable body that draws the cancel icon in the uploading screen's top bar, with trace key
 * 140757731. The shared instance has no fields, so one object serves every call.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UploadingCloseIconLambda implements Function2 {
    public static final UploadingCloseIconLambda instance = new UploadingCloseIconLambda();

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // If the low two bits are 2 and the composer is skipping, the icon's group is left as it
        // is.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(140757731, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$UploadingKt.lambda-2.<anonymous> (Uploading.kt:180)");
        }
        // Reuses the same cancel icon as the suggestion screen.
        TopBarBridgesKt.TopBarCancelIcon(composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
