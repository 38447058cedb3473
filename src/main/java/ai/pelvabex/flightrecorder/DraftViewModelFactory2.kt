/*
 * Builds ReportViewModel2 instances bound to one draft ID, backed by the shared DraftStore for the
 * context, and rejects any other class.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DraftViewModelFactory2(context: Context, draftId: String) : ViewModelProvider.Factory {
    private val context: Context = context
    private val draftId: String = draftId
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ReportViewModel2::class.java)) {
            val repository = DraftStore.getInstance(context)
            // The unchecked cast holds because modelClass is ReportViewModel2 or a supertype of
            // it.
            return ReportViewModel2(repository, draftId) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
