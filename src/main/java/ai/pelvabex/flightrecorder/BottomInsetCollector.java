/*
 * Tracks the bottom navigation-bar inset. Each WindowInsets value a flow emits is turned into a
 * density-based size and written into a Compose MutableState, so readers of that state recompose
 * when the inset changes.
 */
package ai.pelvabex.flightrecorder;

import android.view.WindowInsets;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class BottomInsetCollector implements FlowCollector {
    public final MutableState state;
    public final Density density;

    public BottomInsetCollector(MutableState mutableState, Density density) {
        this.state = mutableState;
        this.density = density;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Values that are not WindowInsets fail this cast. The pixel bottom inset, for example 48,
        // goes through toDpValue with the stored Density.
        WindowInsets windowInsets = (WindowInsets) obj;
        int i = WindowInsets.Type.navigationBars();
        this.state.setValue(WindowInsetsCollectorKt.toDpValue(this.density, windowInsets.getInsets(i).bottom));
        return Unit.INSTANCE;
    }
}
