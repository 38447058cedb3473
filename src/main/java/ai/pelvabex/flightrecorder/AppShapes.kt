package ai.pelvabex.flightrecorder

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

object AppShapes {
    // Small and medium shapes use 4 dp corners, large uses 8 dp; extra-small and extra-large keep
    // the defaults.
    @JvmField
    val appShapes = Shapes(
        small = RoundedCornerShape(4.dp),
        medium = RoundedCornerShape(4.dp),
        large = RoundedCornerShape(8.dp)
    )

    /**
     * A getter, so it always returns appShapes.large, the 8 dp shape.
     */
    val large get() = appShapes.large
}
