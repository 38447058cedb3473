/*
 * Each run() emits a single null into the collector's downstream.
 */
package ai.pelvabex.flightrecorder

class FilterContinuation(private val collector: ItemFilterCollector) {

    suspend fun run() = collector.downstream.emit(null)

}
