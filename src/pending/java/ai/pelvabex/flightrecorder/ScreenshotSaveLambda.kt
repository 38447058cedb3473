package ai.pelvabex.flightrecorder

import android.content.Context

class ScreenshotSaveLambda(
    private val p: ProgressReporter,
    private val child: FeedbackReportRecord,
    private val context: Context,
    private val config: UploadConfig
) {
    /**
     * A null result means no survey was given, so no upload starts.
     */
    suspend fun invoke(surveyResult: SurveyResult?) {
        if (surveyResult != null) {
            p.startSurveyUpload(
                child,
                p.draftRepository.currentId,
                context,
                config,
                surveyResult
            )
        }
    }
}
