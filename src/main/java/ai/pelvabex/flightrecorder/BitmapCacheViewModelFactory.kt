/*
 * Builds a BitmapCache constructed with "bitmapCache" when the requested class is BitmapCache or a
 * supertype of it, and throws IllegalArgumentException for any other class.
 */
package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BitmapCacheViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(BitmapCache::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return BitmapCache("bitmapCache") as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
