/*
 * Builds a fresh draft feedback report for a finished recording and returns a copy of the given
 * DraftState with that draft set as its live draft. Each call makes a new random id and reads the
 * clock, so two calls on the same state give different drafts.
 */
package ai.pelvabex.flightrecorder

import java.util.UUID

internal class FlightEventBuilder(
    private val owner: DraftStore,
    private val videoFilename: String,
    private val thumbnailFilename: String?
){

    suspend operator fun invoke(state: DraftState): DraftState {
        val stateBuilder = state.toBuilder()

        // The stop time is stored as a decimal string of epoch milliseconds, and the user
        // description starts empty.
        val draftBuilder = FeedbackReportRecord
            .newBuilder()
            .setId(UUID.randomUUID().toString())
            .setFileName(videoFilename)
            .setUserDescription("")
            .setDateTimeRecordingStopped("${System.currentTimeMillis()}")
            .setDeviceTimezone(TimeZoneInfo.describe())

        // Version fields are filled only when DeviceInfo.instance and its version info are
        // non-null; otherwise they keep the builder defaults.
        DeviceInfo.instance?.getVersionInfo()?.let { versionInfo ->
            draftBuilder.apply {
                setPublicAppVersion(versionInfo.appVersionName)
                setInternalAppVersion(versionInfo.appVersion)
                setOsVersion(versionInfo.deviceOs)
            }
        }
        // The thumbnail is set only when a thumbnail file name was given.
        if(thumbnailFilename != null) {
            draftBuilder.setThumbnail(thumbnailFilename)
        }

        val liveDraft = FeedbackMessage
            .newBuilder()
            .setDraft(draftBuilder)
            .build()

        return stateBuilder
            .setLiveDraft(liveDraft)
            .build()
    }


}
