/*
 * Sets the shared Compose flag to false, then suspends 50 ms before returning.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

internal class FlagResetTask(private val flag: MutableState<Boolean>) {
    suspend operator fun invoke() {
        flag.value = false
        delay(50)
    }

}
