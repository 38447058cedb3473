package ai.pelvabex.flightrecorder;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowLeftKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Draws the 30 dp back arrow icon; shared through DraftListLambdas.backIconLambda.
 */
public final class BackIconComposable implements Function2 {

    public static final BackIconComposable instance = new BackIconComposable();

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final Composer composer = (Composer) p1;
        final int changed = ((Number) p2).intValue();
        // Bits 0 and 1 of changed equal to 2 means no parameter changed, so drawing is skipped
        // when the composer allows it.
        if (((changed & 3) == 2 ? composer.getSkipping() : false)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key 1425462319 must match the key passed to composableLambdaInstance
                // for this lambda.
                ComposerKt.traceEventStart(1425462319, changed, -1, "ai.pelvabex.flightrecorder.ui.views.ComposableSingletons$SavedDraftListKt.lambda-2.<anonymous> (SavedDraftList.kt:79)");
            }

            // 384 marks the modifier argument as static, and 8 is the default mask that leaves
            // tint at its default value.
            IconKt.Icon_ww6aTOc(KeyboardArrowLeftKt.getKeyboardArrowLeft(Icons.INSTANCE.getDefault()), StringResources_androidKt.stringResource(R.string.pelvabex_flightrecorder_back, composer, 0), SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(30)), 0L, composer, 384, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
