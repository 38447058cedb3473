package ai.pelvabex.flightrecorder;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

/**
 * Helpers that write node properties through the Compose Updater.
 */
public abstract class ComposeNodeUpdaterKt {

    // Applies the measure policy and composition locals to the node, then hands back the key-hash setter.
    public static Function2 setMeasurePolicyAndLocals(ComposeUiNode.Companion companion, Composer composer,
            MeasurePolicy measurePolicy, Composer localsComposer, CompositionLocalMap localMap) {
        // Measure policy and locals are set before the key-hash setter is returned, so the caller
        // applies it last.
        composer.apply(measurePolicy, companion.getSetMeasurePolicy());
        localsComposer.apply(localMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }

}
