package ai.pelvabex.flightrecorder

internal class FlowEmitContinuation(
    private val collector: ListForwardingCollector,
) {
    private var result: Any? = null

    suspend fun resume(value: Any?): Any? {
        result = value
        // The stored value is kept in result; the collector always receives null.
        return collector.emit(null as DraftState)
    }
}
