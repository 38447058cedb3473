/*
 * Emits a single null into the wrapped collector and returns emit's result.
 */
package ai.pelvabex.flightrecorder

class EmitContinuation5(private val collector: MappingFlowCollector2) {
    suspend fun invokeSuspend(): Any {
        return collector.emit(null)
    }
}
