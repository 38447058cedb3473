/*
 * Builds view models that need a Context. Only RecordingViewModel2 is built, given the DraftStore
 * instance obtained for the stored context.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ContextViewModelFactory(
    private val context: Context
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only RecordingViewModel2 is supported; any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(RecordingViewModel2::class.java)) {
            // isAssignableFrom is also true when a supertype of RecordingViewModel2 is requested,
            // so that request gets a RecordingViewModel2 too.
            return RecordingViewModel2(DraftStore.getInstance(context)) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
