/*
 * Builds ConfirmationViewModel instances backed by the shared DraftStore obtained from the given
 * context. A request for any other view model class fails with IllegalArgumentException.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FeedbackViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes of ConfirmationViewModel, such as ViewModel
        // itself.
        if (modelClass.isAssignableFrom(ConfirmationViewModel::class.java)) {
            val draftRepository = DraftStore.getInstance(context)
            @Suppress("UNCHECKED_CAST")
            return ConfirmationViewModel(draftRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
