package ai.pelvabex.flightrecorder

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

/**
 * Base of FlightRecorderSdk: the host's activity, the SDK's scopes and view model, and the shake
 * sensor, whose detector reports to this holder.
 */
abstract class ViewModelHolder(
    val activity: Activity,
    viewModelStoreOwner: ViewModelStoreOwner,
    automaticallyShowIntroduction: Boolean,
    isUsedByFlutter: Boolean,
) : ShakeListener {
    // UI work runs on scope; fetches and store reads on workScope.
    val scope = MainScope()
    val workScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    internal val viewModel: RecordingViewModel =
        ViewModelProvider(viewModelStoreOwner)[RecordingViewModel::class.java]

    internal val screenshotRecorderManager = ScreenshotRecorder(
        activity, viewModelStoreOwner, {}, {}, {}, {}, previewEnabled = false, StorageType.MEMORY
    )

    // The API key, kept in ConstantsHolder so that every reader sees one value.
    var currentTag: String?
        get() = ConstantsHolder.currentTag
        set(value) {
            ConstantsHolder.currentTag = value
        }

    val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    val sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    internal val sensorListener = ShakeDetector().also { it.listener = this }

    fun startRecordingIfOptedInAndSheetInactive() {
    }
}
