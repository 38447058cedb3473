package ai.pelvabex.flightrecorder

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

// Emits the default preferences on IOException and rethrows any other error.
class CatchIoErrorLambda : suspend (FlowCollector<Any?>, Throwable) -> Unit {
    /**
     * A read failure becomes an empty preferences value so the flow keeps going; any other error
     * still ends the flow.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        if (error is IOException) {
            collector.emit(PreferencesSerializer.emptyPreferences)
            return
        }

        throw error
    }
}
