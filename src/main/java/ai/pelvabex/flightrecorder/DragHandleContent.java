/*
 * Composable body for a bottom sheet's content slot. It draws the default drag handle only when
 * showDragHandle was set at construction, and otherwise draws nothing.
 */
package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DragHandleContent implements Function2 {
    public final boolean showDragHandle;

    public DragHandleContent(boolean showDragHandle) {
        this.showDragHandle = showDragHandle;
    }

    @Override
    public final Object invoke(Object composerValue, Object flagsValue) {
        Composer composer = (Composer) composerValue;
        int flags;
        // When the low two bits of flags equal 2 and the composer allows skipping, this group is
        // skipped on recomposition and its earlier output is kept.
        if (((flags = ((Number) flagsValue).intValue()) & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are each guarded by isTraceInProgress, so they stay paired
            // around the drawing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(865038426, flags, -1, "ai.pelvabex.flightrecorder.ui.shared.sheets.PulseBottomSheetContent.<anonymous> (PulseBottomSheet.kt:79)");
            }
            if (showDragHandle) {
                PulseBottomSheetKt.DefaultDragHandle(composer, 0);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
