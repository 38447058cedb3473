/*
 * Sets the Compose visibility state to false, then suspends 50 milliseconds before returning; the
 * scope argument is not read.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class VisibilityResetCoroutine(private val visibilityState: MutableState<Boolean>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        visibilityState.value = false
        delay(50)
    }
}
