/*
 * Starts a survey upload for the stored report, context and capture method against the current
 * draft identifier, but only when a survey result is given; a null result does nothing.
 */
package ai.pelvabex.flightrecorder

import android.content.Context

internal class ScreenshotSaveLambda(
    private val p: DraftViewModel3,
    private val report: FeedbackReportRecord,
    private val context: Context,
    private val captureMethod: CaptureMethod
) {
    suspend fun invoke(surveyResult: SurveyResult?) {
        if (surveyResult != null) {
            p.startSurveyUpload(
                report,
                p.draftRepository.currentId,
                context,
                captureMethod,
                surveyResult
            )
        }
    }
}
