package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

// Forwards the first config of the given action type, or null when none matches.
class FilteringFlowCollector(
    private val collector: FlowCollector<UploadConfig?>,
    private val actionType: ActionType
) : FlowCollector<List<UploadConfig>> {

    /**
     * An empty list or no matching action type emits null rather than skipping the emission.
     */
    override suspend fun emit(value: List<UploadConfig>) {
        collector.emit(value.find { config -> config.actionType == actionType })
    }
}
