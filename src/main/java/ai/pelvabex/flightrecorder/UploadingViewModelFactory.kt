/*
 * Builds DraftViewModel3 for one draft. It wires in the shared draft, survey result and capture
 * method stores taken from the context, together with the draft, capture and session identifiers
 * given to the factory.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * draftId is required. captureId and sessionId are optional and reach the view model as null when
 * omitted.
 */
internal class UploadingViewModelFactory(
    private val context: Context,
    private val draftId: String,
    private val captureId: Int? = null,
    private val sessionId: String? = null,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class throws IllegalArgumentException. Because isAssignableFrom is
        // used, asking for a supertype such as ViewModel also gets a DraftViewModel3.
        if (modelClass.isAssignableFrom(DraftViewModel3::class.java)) {
            val draftRepository = DraftStore.getInstance(context)
            val surveyResultDataStore = FlowHolder.getInstance(context)
            val captureMethodDataStore = CaptureMethodRepository.getInstance(context)

            @Suppress("UNCHECKED_CAST")
            return DraftViewModel3(
                draftRepository,
                surveyResultDataStore,
                captureMethodDataStore,
                draftId = draftId,
                captureId = captureId,
                sessionId = sessionId,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
