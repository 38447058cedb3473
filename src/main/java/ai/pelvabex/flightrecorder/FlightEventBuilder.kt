package ai.pelvabex.flightrecorder

import java.util.UUID

internal class FlightEventBuilder(
    private val owner: DraftStore,
    private val sessionId: String,
    private val label: String?
){

    /**
     * Builds a fresh live draft with a new random id and stamps the stop time as epoch
     * milliseconds in text; other fields of the incoming state are kept.
     */
    suspend operator fun invoke(message: DraftState): DraftState {
        val messageBuilder = message.toBuilder()

        val draftBuilder = FeedbackReportRecord
            .newBuilder()
            .setId(UUID.randomUUID().toString())
            .setFileName(sessionId)
            .setUserDescription("")
            .setDateTimeRecordingStopped("${System.currentTimeMillis()}")
            .setDeviceTimezone(TimeZoneInfo.describe())

        // Version fields stay unset when no instance or version info is available.
        DeviceInfo.instance?.getVersionInfo()?.let { versionInfo ->
            draftBuilder.apply {
                setPublicAppVersion(versionInfo.appVersionName)
                setInternalAppVersion(versionInfo.appVersion)
                setOsVersion(versionInfo.deviceOs)
            }
        }
        val thumbnail = label
        // The thumbnail is set only when a label was given.
        if(thumbnail != null) {
            draftBuilder.setThumbnail(thumbnail)
        }

        val liveDraft = FeedbackMessage
            .newBuilder()
            .setDraft(draftBuilder)
            .build()

        return messageBuilder
            .setLiveDraft(liveDraft)
            .build()
    }


}
