package ai.pelvabex.flightrecorder

import kotlin.math.abs

/**
 * handles a catalog of screenshots allowing for selection by time
 * or builds a timeline of screenshots
 */
internal class ScreenshotCatalog {
    /**
     * Kept in ascending capture order, with at most one entry per capture timestamp.
     */
    val screenshots = mutableListOf<ScreenshotMetadata>()
    val filenames = mutableMapOf<Long, String>()

    fun addScreenshot(filename: String, screenshotMetadata: ScreenshotMetadata) {
        // A timestamp already present only has its filename replaced, so a duplicate never adds a
        // second metadata entry.
        if (!filenames.containsKey(screenshotMetadata.imageCaptureTimestamp)) {
            screenshots.add(screenshotMetadata)
            if (screenshots.size > 1) screenshots.sortWith(ScreenshotAscendingComparator())
        }

        filenames[screenshotMetadata.imageCaptureTimestamp] = filename
    }

    /**
     * selects screenshots taken within `millisBefore` milliseconds and never taken in
     * the future of the event
     *
     * If `isFuture` is set and the event lies further ahead than `millisBefore` allows, an empty
     * collection and a duration of 0.0 are returned.
     */
    fun selectScreenshots(millisBefore: Int,
                          eventTime: Long?,
                          framerate: Int,
                          isFuture: Boolean): Pair<Collection<ScreenshotMetadata>, Double> {
        val selected = mutableListOf<ScreenshotMetadata>()
        var duration = 0.0

        val sorted = screenshots.sortedWith(ScreenshotDescendingComparator())
        for ((index, screenshot) in sorted.withIndex()) {
            // Duration is in milliseconds, like millisBefore, so the loop stops once the running
            // total reaches it.
            if (duration >= millisBefore) break
            // start sequence by duration based on whether event is after last capture
            if (index === 0) {
                if (eventTime != null && // we have an event
                    eventTime > screenshot.imageCaptureTimestamp
                ) { // that occured after last capture
                    // put duration in the future so our period is still millisBefore
                    duration += abs(eventTime - screenshot.imageCaptureTimestamp).let { time ->
                        // round to whole frame periods
                        (1000.0 / framerate).let { time.roundToPeriod((it.toLong())) }
                    }
                    // For a future event whose gap already exceeds the window nothing is selected
                    // at all.
                    if (duration > millisBefore && isFuture) return Pair(listOf(), 0.0)
                    selected.add(screenshot)
                    // Without isFuture the latest screenshot is still kept, but nothing older is
                    // added.
                    if (duration > millisBefore) break
                } else {
                    // With no later event the latest capture counts as one frame period.
                    duration += (1000.0 / framerate).toLong()
                    selected.add(screenshot)
                }
            } else {
                val previous: ScreenshotMetadata = sorted[index - 1]
                // a change of session counts as a single frame period
                if (screenshot.sessionStartedTimestamp != previous.sessionStartedTimestamp) {
                    selected.add(screenshot)
                    duration += (1000.0 / framerate).toLong()
                } else {
                    selected.add(screenshot)
                    duration += abs(
                        previous.imageCaptureTimestamp - screenshot.imageCaptureTimestamp
                    ).let {
                        // round to whole frame periods
                        (1000.0 / framerate).let { frame -> it.roundToPeriod((frame.toLong())) }
                    }
                }
            }
        }
        return Pair(selected, duration)
    }

    fun getExcludedScreenshots(millisBefore: Int,
                               eventTime: Long?,
                               framerate: Int,
                               isFuture: Boolean): List<ScreenshotMetadata> {
        val (included) = selectScreenshots(millisBefore, eventTime, framerate, isFuture)
        // Everything not in the selection, in ascending order; with no screenshots this is empty.
        return (screenshots.toSet() - included.toSet()).toList().sortedWith(
            ScreenshotAscendingComparator()
        )
    }

    fun buildTimeline(millisBefore: Int, eventTime: Long?): Pair<Collection<ScreenshotMetadata>, Double> {
        val (selected, duration) = selectScreenshots(
            millisBefore,
            eventTime,
            8,
            false
        ) // framerate is static
        // In milliseconds, like millisBefore from its callers (15000 for 15 seconds).
        val expectedDuration = duration.toLong()
        // if the selection runs longer than millisBefore, the first gap is shortened by the excess
        val frontPadding = if (expectedDuration > millisBefore && selected.size > 1) {
            abs(expectedDuration - millisBefore)
        } else null
        var timestamp: Long = 0
        val built = mutableListOf<ScreenshotMetadata>()

        // Presentation times are assigned oldest first, starting at 0.
        val sorted = selected.sortedWith(ScreenshotAscendingComparator())
        for ((index, screenshot) in sorted.withIndex()) {

            // now just convert to timestamps
            if (index === 0) {
                // This mutates the metadata held by the catalog, so later selections see the
                // updated presentation time.
                screenshot.presentationTime = timestamp
            } else {
                val earlier: ScreenshotMetadata = sorted[index - 1]
                if (screenshot.sessionStartedTimestamp != earlier.sessionStartedTimestamp) {
                    // A session change advances the timeline by one 125 ms frame regardless of the
                    // real time between captures.
                    timestamp += (1000.0 / 8).toLong()
                    screenshot.presentationTime = timestamp
                } else {
                    // increment time between screenshots
                    val gap: Long = abs(screenshot.imageCaptureTimestamp - earlier.imageCaptureTimestamp).let {
                        // round to whole frame periods
                        (1000.0 / 8).let { frame -> it.roundToPeriod((frame.toLong())) }
                    }
                    // the first gap absorbs the front padding
                    if (frontPadding != null && index === 1) {
                        timestamp += gap - frontPadding
                        screenshot.presentationTime = timestamp
                    } else {
                        timestamp += gap
                        screenshot.presentationTime = timestamp
                    }
                }
            }
            built.add(screenshot)

            // pad end of event if present
            if (eventTime != null && sorted.size === index + 1) { // last index
                if (eventTime > screenshot.imageCaptureTimestamp) { // event occurred later than those captured
                    timestamp += abs(eventTime - screenshot.imageCaptureTimestamp).let {
                        // round to whole frame periods
                        (1000.0 / 8).let { frame -> it.roundToPeriod((frame.toLong())) }
                    }
                    // A copy of the last frame is appended at the event's rounded time so the
                    // timeline runs up to the event.
                    built.add(
                        ScreenshotMetadata(
                            screenshot.sessionStartedTimestamp,
                            screenshot.imageCaptureTimestamp,
                            timestamp
                        )
                    )
                }
            }
        }
        // The duration returned is the unrounded millisecond total from the selection, not the
        // final timestamp.
        return Pair(built, duration)
    }
}

// rounds a duration in ms to a whole number of frame periods
private fun Long.roundToPeriod(period: Long): Long = Math.round(toDouble() / period) * period
