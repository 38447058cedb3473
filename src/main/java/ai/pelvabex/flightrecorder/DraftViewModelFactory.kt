/*
 * Builds a DraftViewModel for one fixed draft id, backed by DraftStore.getInstance(context), and
 * rejects any other requested ViewModel class.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class DraftViewModelFactory(
    private val context: Context,
    private val draftId: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when modelClass is DraftViewModel or a supertype, which keeps the unchecked cast
        // sound.
        if (modelClass.isAssignableFrom(DraftViewModel::class.java)) {
            return DraftViewModel(
                repository = DraftStore.getInstance(context),
                draftId = draftId
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
