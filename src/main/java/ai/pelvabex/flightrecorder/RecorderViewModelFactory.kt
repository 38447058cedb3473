package ai.pelvabex.flightrecorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RecorderViewModelFactory(private val repository: BitmapCache) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ScreenshotBufferViewModel::class.java)) {
            return ScreenshotBufferViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
    
}
