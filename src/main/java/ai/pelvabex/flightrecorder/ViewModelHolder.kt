package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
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
import kotlinx.coroutines.launch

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
        ViewModelProvider(viewModelStoreOwner, ViewModelFactory2(activity))[RecordingViewModel::class.java]

    // isEnabled while one of the SDK's sheets is open over the host's content.
    class Config(var isEnabled: Boolean = false)

    val config = Config()

    // The preview of the frames being encoded, named in the draft with their video.
    private var previewFileName: String? = null

    internal val screenshotRecorderManager = ScreenshotRecorder(
        activity, viewModelStoreOwner,
        { LogUtil.logException("ViewModelHolder", Exception(it.code, it.cause)) },
        { previewFileName = it },
        { LogUtil.logException("ViewModelHolder", Exception(it.code, it.cause)) },
        { viewModel.exportRecording(activity, it, previewFileName) },
        previewEnabled = false, StorageType.MEMORY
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
        workScope.launch(block = WatchRecordingStatusLambda(this))
    }

    /**
     * Called as a sheet opens: capture stops and the frames are encoded, once while the sheet is
     * open. Whoever closes the sheet sets config.isEnabled back to false.
     */
    fun stopRecordingIfOptedInAndSheetInactive() {
        if (config.isEnabled) return
        config.isEnabled = true
        with(screenshotRecorderManager) {
            if (statusFlow.value != RecordingStatus.STOPPED) {
                computeScope.launch { StopRecordingJob(this@with).run() }
            }
        }
    }
}
