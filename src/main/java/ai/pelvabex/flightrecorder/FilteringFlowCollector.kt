package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

// Forwards the first config of the given action type, or null when none matches.
class FilteringFlowCollector(
    private val collector: FlowCollector<CaptureMethod?>,
    private val actionType: ActionType
) : FlowCollector<List<CaptureMethod>> {

    /**
     * An empty list or no matching action type emits null rather than skipping the emission.
     */
    override suspend fun emit(value: List<CaptureMethod>) {
        collector.emit(value.find { config -> config.actionType == actionType })
    }
}
