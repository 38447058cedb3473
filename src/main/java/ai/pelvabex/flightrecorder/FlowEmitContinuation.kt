package ai.pelvabex.flightrecorder

internal class FlowEmitContinuation(
    private val collector: ListForwardingCollector,
) {
    private var result: Any? = null

    suspend fun resume(value: Any?): Any? {
        result = value
        // The value is kept in result and handed on to the collector.
        return collector.emit(value as DraftState)
    }
}
