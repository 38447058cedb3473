package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import java.io.IOException

internal class IoErrorRecovery : suspend (FlowCollector<Styling>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Styling>, cause: Throwable) = collector.recover(cause)

    fun catchIn(flow: Flow<Styling>): Flow<Styling> = flow.catch(this)

    /**
     * An IOException while reading the styling falls back to the serializer's default value, and
     * every other failure is rethrown.
     */
    suspend fun FlowCollector<Styling>.recover(cause: Throwable) {
        when (cause) {
            is IOException -> emit(DraftSerializer.defaultValue)
            else -> throw cause
        }
    }
}
