/*
 * Lets ViewModelProvider build a ScreenshotBufferViewModel around the given BitmapCache; a request
 * for that class or one of its supertypes gets one, and any other class throws
 * IllegalArgumentException.
 */
package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecorderViewModelFactory(private val bitmapCache: BitmapCache) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScreenshotBufferViewModel::class.java)) {
            return ScreenshotBufferViewModel(bitmapCache) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
    
}
