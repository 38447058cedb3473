/*
 * Builds a RecordingViewModel for a ViewModelProvider, passing it the settings and draft stores
 * obtained from the given context, and rejects every other requested class.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Custom viewmodel provider factory for fabricating a [RecordingViewModel] instance
 *
 * @property context [Context]
 */
internal class ViewModelFactory2(
    private val context: Context
) : ViewModelProvider.Factory {

    /**
     * Creates a RecordingViewModel instance
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when modelClass is RecordingViewModel or one of its supertypes, such as ViewModel,
        // so the unchecked cast below holds.
        if (modelClass.isAssignableFrom(RecordingViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RecordingViewModel(
                sdkInfoRepository = SettingsStore.getInstance(context),
                draftRepository = DraftStore.getInstance(context)
            ) as T
        }
        // Reached for any class that a RecordingViewModel cannot be assigned to.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
