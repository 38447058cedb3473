package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    /**
     * Only ItemsListViewModel is built, backed by the DraftStore instance for this context; any other
     * class throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(ItemsListViewModel::class.java) -> {
                ItemsListViewModel(
                    repository = DraftStore.getInstance(context)
                ) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
