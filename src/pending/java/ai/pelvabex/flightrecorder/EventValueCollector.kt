package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

class EventValueCollector(private val downstream: FlowCollector<FeedbackReportRecord?>) : FlowCollector<PelvaBexRecorderSdkInfo> {
    override suspend fun emit(value: PelvaBexRecorderSdkInfo) {
        // Forwards only the live draft file, so downstream sees a FeedbackReportRecord per stored
        // info value.
        downstream.emit(value.liveDraft.file)
    }
}
