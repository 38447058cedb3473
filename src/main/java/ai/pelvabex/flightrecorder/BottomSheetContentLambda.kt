/*
 * Holds one shared composable that takes padding values and draws nothing.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

object BottomSheetContentLambda {
    val instance: @Composable (PaddingValues) -> Unit = { }
}
