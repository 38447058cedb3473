/*
 * Forwards the map entry keyed by the capture method's id as a string, or null when that key is
 * absent.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.flow.FlowCollector

class MapValueCollector(private val downstream: FlowCollector<Any?>, private val captureMethod: CaptureMethod) : FlowCollector<Map<String, Any?>> {
    override suspend fun emit(value: Map<String, Any?>) {
        downstream.emit(value[captureMethod.captureId.toString()])
    }
}
