/*
 * Suspends for 500 milliseconds, then runs the wrapped suspend callback in the caller's coroutine.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedInvokeCoroutine(private val callback: suspend () -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(500)
        callback()
    }
}
