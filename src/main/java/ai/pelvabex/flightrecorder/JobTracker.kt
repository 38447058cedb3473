/*
 * Keeps one coroutine job at a time on Dispatchers.Default. startCollecting cancels any job it
 * holds before launching the new function, and cancelOnCompletion attaches a completion handler to
 * whichever job is held at the time of that call.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object JobTracker {
    var job: Job? = null
        private set

    fun startCollecting(destinationFunction: suspend () -> Unit) {
        job?.cancel()
        job =
            CoroutineScope(Dispatchers.Default).launch { destinationFunction() }
    }

    private fun cancelJob(throwable: Throwable?) {
        job?.cancel()
    }

    fun cancelOnCompletion() {
        job?.invokeOnCompletion { throwable -> cancelJob(throwable) }
    }
}
