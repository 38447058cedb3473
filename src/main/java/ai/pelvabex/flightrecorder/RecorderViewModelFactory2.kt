/*
 * Makes a ScreenshotViewModel for any requested class it can be assigned to, including ViewModel
 * itself, and throws IllegalArgumentException for any other class.
 */
package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecorderViewModelFactory2 : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScreenshotViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ScreenshotViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
