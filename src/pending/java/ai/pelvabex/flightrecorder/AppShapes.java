package ai.pelvabex.flightrecorder;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.ui.unit.Dp;

public abstract class AppShapes {
    public static final Shapes appShapes;

    static {
        // Small and medium shapes use 4 dp corners, large uses 8 dp; mask 17 keeps the defaults
        // for extra-small and extra-large.
        float f = 4;
        appShapes = new Shapes(null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(f)),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(f)),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(8)), null, 17, null);
    }
}
