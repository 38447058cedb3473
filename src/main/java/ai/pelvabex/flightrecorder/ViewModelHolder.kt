package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.ui.enums.RecordingStatus
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Base of FlightRecorderSdk: the host's activity, the SDK's scopes and view model, the shake
 * sensor, whose detector reports to this holder, and the SDK's views over the host's content.
 */
abstract class ViewModelHolder(
    val activity: Activity,
    viewModelStoreOwner: ViewModelStoreOwner,
    automaticallyShowIntroduction: Boolean,
    isUsedByFlutter: Boolean,
) : ShakeListener {
    // UI work runs on scope; fetches and store reads on workScope.
    val scope = MainScope()
    /**
     * The SupervisorJob keeps one failing fetch or store read from cancelling workScope and the
     * jobs still running on it.
     */
    val workScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * ViewModelProvider returns the RecordingViewModel already in the owner's store if there is
     * one, so a recreated activity that shares the store gets the same view model.
     */
    internal val viewModel: RecordingViewModel =
        ViewModelProvider(viewModelStoreOwner, ViewModelFactory2(activity))[RecordingViewModel::class.java]

    class Options(val skipIntroduction: Boolean)

    class State(var showIntroduction: Boolean = false)

    // A UI action waiting to be shown again: the introduction or a sheet.
    class UiState(var pending: Boolean = false, var introShown: Boolean = false, var sheet: Any? = null)

    /**
     * The introduction is skipped exactly when the host did not ask for it to be shown
     * automatically.
     */
    val options = Options(skipIntroduction = !automaticallyShowIntroduction)
    val state = State()
    val uiState = UiState()

    // The id of the view that holds the SDK's sheets over the host's content.
    val containerId = View.generateViewId()

    // isSheetActive while one of the SDK's sheets is open over the host's content.
    class Config(var isSheetActive: Boolean = false)

    val config = Config()

    // The preview of the frames being encoded, named in the draft with their video.
    private var previewFileName: String? = null

    /**
     * A capture failure is only logged. A failure to make the video is logged and also shows the
     * error sheet with its code.
     */
    internal val screenshotRecorderManager = ScreenshotRecorder(
        activity, viewModelStoreOwner,
        { LogUtil.logException("ViewModelHolder", Exception(it.code, it.cause)) },
        { previewFileName = it },
        {
            LogUtil.logException("ViewModelHolder", Exception(it.code, it.cause))
            // The error sheet touches views, so it is shown from the main scope, where UI work
            // runs.
            scope.launch { VideoErrorViewEffect(this@ViewModelHolder, it.code).apply() }
        },
        { viewModel.exportRecording(activity, it, previewFileName) },
        previewEnabled = false, StorageType.MEMORY
    )

    // The API key, kept in ConstantsHolder so that every reader sees one value.
    var apiKey: String?
        get() = ConstantsHolder.apiKey
        set(value) {
            ConstantsHolder.apiKey = value
        }

    /**
     * A device without a sensor service or an accelerometer leaves sensor null.
     */
    val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    val sensor: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    /**
     * Shakes are reported to this holder through its ShakeListener methods.
     */
    internal val sensorListener = ShakeDetector().also { it.listener = this }

    fun startRecordingIfOptedInAndSheetInactive() {
        workScope.launch(block = WatchRecordingStatusLambda(this))
    }

    /**
     * Called as a sheet opens: capture stops and the frames are encoded, once while the sheet is
     * open. Whoever closes the sheet sets config.isSheetActive back to false.
     */
    fun stopRecordingIfOptedInAndSheetInactive() {
        if (config.isSheetActive) return
        config.isSheetActive = true
        with(screenshotRecorderManager) {
            // A recorder that is already stopped has nothing to encode, but the flag is still set,
            // so the next call also returns early.
            if (statusFlow.value != RecordingStatus.STOPPED) {
                computeScope.launch { StopRecordingJob(this@with).run() }
            }
        }
    }

    fun setContent(content: @Composable (PaddingValues, Boolean) -> Unit, containerId: Int) {
        // Infix and binds tighter than !=, so this tests the FLAG_FULLSCREEN bit of the window's
        // flags.
        val fullScreen = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
        val view = ComposeView(activity).apply {
            // The id lets clearContent find and remove this view later.
            id = containerId
            setContent { ViewHostComposable(this, fullScreen, content)() }
        }
        // addContentView puts the view over the host's content, filling the whole content area.
        activity.addContentView(
            view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun clearContent(containerId: Int) {
        // If no view has that id, nothing happens, so clearContent can run before any setContent.
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        root?.findViewById<View>(containerId)?.let { root.removeView(it) }
    }

    fun introductionView() {
        state.showIntroduction = true
        // Clearing first keeps a single view with this id. findViewById finds only one match, so a
        // duplicate would stay on screen.
        clearContent(containerId)
        setContent({ navBarPadding, _ -> IntroductionViewContent(this)(navBarPadding) }, containerId)
    }

    fun mainView(isSdkOptedOut: Boolean, captureId: Int?) {
        // Clearing first keeps a single view with this id.
        clearContent(containerId)
        // An opted-out user is offered AutomaticRecordingSdkContent, the enable sheet, instead.
        if (!isSdkOptedOut) {
            setContent({ navBarPadding, fullScreen ->
                MainViewContent(this, captureId).renderContent(navBarPadding, fullScreen)
            }, containerId)
        } else {
            setContent({ navBarPadding, _ -> AutomaticRecordingSdkContent(this).content(navBarPadding) }, containerId)
        }
    }

    // The unexpected error sheet, with the code of a recording whose video could not be made.
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun VideoErrorView(errorCode: String) {
        val sheetState = rememberModalBottomSheetState()
        // Keyed on sheetState, the sheet is shown once when it enters composition, not again on
        // each recomposition.
        LaunchedEffect(sheetState) { sheetState.show() }
        PulseErrorSheet(sheetState = sheetState, errorCode = errorCode, onDismiss = { onDismiss() })
    }

    fun onDismiss() {
        clearContent(containerId)
        // The flag is cleared before the restart. Otherwise stopRecordingIfOptedInAndSheetInactive
        // would return early for the next sheet.
        config.isSheetActive = false
        // The live draft that the user leaves is saved or discarded before the next recording's export replaces it.
        viewModel.syncReports(activity)
        startRecordingIfOptedInAndSheetInactive()
    }

    // true opts the user out and deletes the drafts, false opts in.
    fun updateSdkStatusAndConfiguration(optOut: Boolean) {
        // The work runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch {
            // Drafts are deleted before recording is disabled, one after the other in this
            // coroutine.
            if (optOut) viewModel.draftRepository.dataStore.updateData(DraftsSaveLambda(viewModel.draftRepository, activity))
            SetRecordingEnabledAction(viewModel, !optOut)(this)
        }
    }
}
