/*
 * Composable lambda for the uploading screen's top bar. It calls UploadingTopAppBar with the empty
 * title lambda from ComposeLambdas2 and an actions slot from TopAppBarSheetAction. That action is
 * given the uploaded flag, the dismiss callback, the coroutine scope and the sheet state this
 * object holds.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class UploadingTopBar implements Function2 {
    public final boolean isUploaded;
    public final Function0 onDismiss;
    public final CoroutineScope scope;
    public final SheetState sheetState;

    public UploadingTopBar(boolean isUploaded, Function0 onDismiss, CoroutineScope scope, SheetState sheetState) {
        this.isUploaded = isUploaded;
        this.onDismiss = onDismiss;
        this.scope = scope;
        this.sheetState = sheetState;
    }

    @Override
    public final Object invoke(Object composerValue, Object flagsValue) {
        Composer composer = (Composer) composerValue;
        int flags;
        // When the low two flag bits are 2 and the composer allows skipping, the bar is not
        // rebuilt and its previous output stays in place.
        if (((flags = ((Number) flagsValue).intValue()) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are each guarded by isTraceInProgress, so they stay paired
            // around the bar.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1916900459, flags, -1, "ai.pelvabex.flightrecorder.ui.views.Uploading.<anonymous> (Uploading.kt:170)");
            }
            // Container and title colors come from the theme's background and onBackground.
            UploadingKt.UploadingTopAppBar((Function2) ComposeLambdas2.titleLambda, new TopAppBarSheetAction(isUploaded, onDismiss, scope, sheetState).getContent(), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
