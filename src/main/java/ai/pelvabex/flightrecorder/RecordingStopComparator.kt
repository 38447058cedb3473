/*
 * Orders records by the time recording stopped, each converted through the DateConverter. b is
 * compared to a, so later stop times sort first.
 */
package ai.pelvabex.flightrecorder

import kotlin.comparisons.compareValues

internal class RecordingStopComparator(val dateParser: DateConverter) : Comparator<FeedbackReportRecord> {
    override fun compare(a: FeedbackReportRecord, b: FeedbackReportRecord): Int {
        val bModDateTime = dateParser.millisToDate(b.dateTimeRecordingStopped)
        val aModDateTime = dateParser.millisToDate(a.dateTimeRecordingStopped)
        return compareValues(bModDateTime, aModDateTime)
    }
}
