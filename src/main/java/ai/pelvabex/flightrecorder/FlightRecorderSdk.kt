/*
 * Connects a feedback and recording SDK to one activity's lifecycle. On a supported SDK version,
 * the constructor stores the key and app info and sets the typography override. It then starts
 * loading the stored key, observes the view model, creates a screenshot detector and registers
 * itself as a lifecycle observer. Resume turns on screenshot detection and the shake sensor and
 * may start recording. Pause turns both off and stops a recording that is running, and destroy
 * cancels the coroutine scopes. Manual triggers and shakes each launch an action on workScope.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.SdkVersionCheck.isSupportedSdk
import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import android.app.Activity
import android.hardware.SensorManager
import androidx.compose.material3.Typography
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

public class FlightRecorderSdk(
    activity: Activity,
    lifecycle: Lifecycle,
    viewModelStoreOwner: ViewModelStoreOwner,
    apiKey: String,
    automaticallyShowIntroduction: Boolean = true,
    isUsedByFlutter: Boolean = false,
    surveyName: String? = null,
    typography: Typography? = null,
) : ViewModelHolder(
    activity, viewModelStoreOwner, automaticallyShowIntroduction, isUsedByFlutter
), LifecycleEventObserver {
    @JvmField
    var screenshotDetector: ScreenshotDetector? = null

    init {
        // Set before the version check, so the debug flag follows isUsedByFlutter even when the
        // rest of setup is skipped.
        DebugFlags.enabled = isUsedByFlutter
        // On an unsupported version nothing below runs and the object is never added as an
        // observer, so onStateChanged is never called.
        if (isSupportedSdk()) {
            this.apiKey = apiKey
            AppInfoLoader.initAppInfo(activity)
            FlightRecorderTypography.typographyOverride = typography
            workScope.launch(block = LoadStoredKeyCoroutine(this@FlightRecorderSdk))
            // The introduction shows once the SDK info is read, unless skipped or launched before.
            scope.launch(block = ObserveViewModelLambda(this@FlightRecorderSdk))
            // Each detected screenshot launches a Screenshot action on workScope; detection only
            // runs between ON_RESUME and ON_PAUSE.
            screenshotDetector = ScreenshotDetector(this.activity) {
                workScope.launch(block = ActionTypeLambda(this@FlightRecorderSdk, ActionType.Screenshot))
            }

            // Registered last, so every lifecycle callback sees the key, stored key load and
            // detector already set up.
            lifecycle.addObserver(this)
        }
    }

    /**
     * Receives each lifecycle event once the init block has registered this observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                try {
                    // Any exception from reaching the view model or launching the expiry check is
                    // logged, not thrown into lifecycle dispatch.
                    viewModel.viewModelScope.launch(block = ExpiryCheck(viewModel))
                } catch (e: Exception) {
                    LogUtil.logException("FlightRecorderSdk", e)
                }
            }

            Lifecycle.Event.ON_RESUME -> {
                screenshotDetector?.startDetection()
                // With a null sensorManager the safe call skips registration, so shake detection
                // stays off.
                sensorManager?.registerListener(
                    sensorListener, sensor, SensorManager.SENSOR_DELAY_UI
                )
                // Runs after detection and the shake sensor are re-armed on each resume, which
                // follows every start and every pause.
                startRecordingIfOptedInAndSheetInactive()
            }

            Lifecycle.Event.ON_PAUSE -> {
                LogUtil.logInfo("FlightRecorderSdk", "ON_PAUSE")
                screenshotDetector?.stopDetection()
                // Removes the same listener that ON_RESUME registered, so the sensor is only
                // listened to while resumed.
                sensorManager?.unregisterListener(sensorListener)
                with(screenshotRecorderManager) {
                    // Only a STARTED recording is stopped; any other status is left as it is.
                    if (statusFlow.value == RecordingStatus.STARTED) {
                        updateRecordingState(false, false)
                    }
                }
            }

            Lifecycle.Event.ON_STOP -> {
                LogUtil.logInfo("FlightRecorderSdk", "ON_STOP")
            }

            Lifecycle.Event.ON_DESTROY -> {
                LogUtil.logInfo("FlightRecorderSdk", "ON_DESTROY")
                // The SDK's own scope is cancelled only while it is still active.
                if (scope.isActive) {
                    scope.cancel()
                }

                // The recorder manager's main, compute and io scopes are all cancelled, so their
                // pending work ends with the activity.
                with(screenshotRecorderManager) {
                    mainScope.cancel()
                    computeScope.cancel()
                    ioScope.cancel()
                }
            }

            else -> {}
        }
    }

    /**
     * triggerCaptureRecording(7) launches a view model observation for id 7 on scope, while
     * triggerCaptureRecording() launches a Custom action on workScope.
     */
    public fun triggerCaptureRecording(triggerCaptureId: Int? = null) {
        if (!isSupportedSdk()) return
        if (triggerCaptureId != null) {
            scope.launch(block = ViewModelObserveLambda(this@FlightRecorderSdk, triggerCaptureId))
        } else {
            workScope.launch(block = ActionTypeLambda(this@FlightRecorderSdk, ActionType.Custom))
        }
    }
    
    /**
     * Launches a Shake action on workScope, but does nothing on unsupported SDK versions.
     */
    override fun onShake() {
        if (!isSupportedSdk()) return
        workScope.launch(block = ActionTypeLambda(this@FlightRecorderSdk, ActionType.Shake))
    }
}
