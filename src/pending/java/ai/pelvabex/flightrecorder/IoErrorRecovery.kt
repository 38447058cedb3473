package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

internal class IoErrorRecovery {
    /**
     * An IOException while reading a drawing falls back to the serializer's default value, and
     * every other failure is rethrown.
     */
    suspend fun FlowCollector<Drawing>.recover(cause: Throwable) {
        when (cause) {
            is IOException -> emit(DraftSerializer.defaultValue)
            else -> throw cause
        }
    }
}
