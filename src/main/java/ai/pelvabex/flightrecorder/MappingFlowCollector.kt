/*
 * Forwards each emitted value downstream cast to DraftState; any other value throws instead.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector(
    private val downstream: FlowCollector<DraftState>,
) : FlowCollector<Any?> {
    public override suspend fun emit(value: Any?) {
        downstream.emit(value as DraftState)
    }
}
