/*
 * For each emitted list, sends downstream the first CaptureMethod whose captureId matches, or null
 * when none matches.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

class ItemFilterCollector(val downstream: FlowCollector<CaptureMethod?>, val captureId: Int) :
    FlowCollector<List<CaptureMethod>> {
    override suspend fun emit(value: List<CaptureMethod>) {
        downstream.emit(
            value.firstOrNull { captureMethod ->
                captureMethod.captureId == captureId
            }
        )
    }
}
