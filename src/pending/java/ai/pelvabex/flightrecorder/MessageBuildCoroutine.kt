package ai.pelvabex.flightrecorder

import com.google.protobuf.GeneratedMessageLite

/**
 * Builds a copy of the draft with the saved status marked as shown.
 */
internal class MessageBuildCoroutine {
    suspend operator fun invoke(message: DraftState): GeneratedMessageLite<*, *> =
        message.toBuilder().setSubmissionDraftSavedShownStatus().build()
}
