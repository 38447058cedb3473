package ai.pelvabex.flightrecorder

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Meant as a flow catch handler. Only IO failures recover with the default value; other errors
 * still propagate.
 */
suspend fun FlowCollector<Any?>.emitEmptyListOnIoError(error: Throwable) {
    when (error) {
        is IOException -> {
            // IOExceptions fall back to the default list; anything else is rethrown
            emit(CaptureMethodSerializer2.defaultValue)
        }

        else -> {
            throw error
        }
    }
}
