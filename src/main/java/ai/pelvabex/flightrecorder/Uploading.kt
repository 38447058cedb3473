/*
 * Shows the upload screen for one draft. A DraftViewModel3 built from the draft, capture and
 * session ids publishes an upload state, and its status picks the title and button text for
 * UploadingScreen. On first composition the upload starts or the no-connection sheet opens. A
 * non-empty export file name opens the system document creator, and the location the user picks
 * goes back to the view model. Dismissing the draft-saved sheet retries a failed upload and
 * otherwise closes the screen, while the done action dismisses after a failure and otherwise pops
 * the back stack.
 */
package ai.pelvabex.flightrecorder

import android.content.res.Configuration
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun Uploading(
    navController: NavHostController,
    isCompact: Boolean,
    onDismiss: () -> Unit,
    draftId: String,
    captureId: Int? = null,
    sessionId: String? = null
) {
    // Three separate sheet states: noConnectionSheetState is the screen's no-connection sheet,
    // sheetState its cancel-upload sheet and confirmationSheetState its draft-saved sheet.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val confirmationSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val context = LocalContext.current
    val noConnectionSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val sheetScope = rememberCoroutineScope()
    // viewModel() returns the instance already stored for this owner, so the factory and its
    // draft, capture and session ids only take effect on first creation; later calls with other
    // ids get the same view model.
    val viewModel: DraftViewModel3 = viewModel(
        factory = UploadingViewModelFactory(
            context = context,
            draftId = draftId,
            captureId = captureId,
            sessionId = sessionId
        )
    )
    val uploadState = viewModel.uploadState.collectAsState()
    val isFailed =
        uploadState.value.status == UploadStatus.PROGRESS_FAILED
    val isUploaded =
        uploadState.value.status == UploadStatus.DRAFT_UPLOADED
    val appConfig = LocalConfiguration.current
    val isLandscape = appConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Failure is checked first for the button and upload first for the subheader. For example,
    // PROGRESS_FAILED gives retry-upload and upload-failed, DRAFT_UPLOADED gives done and
    // submission-received, and any other status shows uploading for both.
    val buttonTextRes = when {
        isFailed -> R.string.pelvabex_flightrecorder_retry_upload
        isUploaded -> R.string.pelvabex_flightrecorder_done
        else -> R.string.pelvabex_flightrecorder_uploading
    }
    val subHeaderText = when {
        isUploaded -> R.string.pelvabex_flightrecorder_submission_received
        isFailed -> R.string.pelvabex_flightrecorder_upload_failed
        else -> R.string.pelvabex_flightrecorder_uploading
    }

    // The file name to save the video under, named when an upload fails; the effect below
    // launches the file saver for it.
    val exportFileName = uploadState.value.filenameToExport

    val fileSaverLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.CreateDocument("video/mp4")
        ) { uri: Uri? ->
            uri?.let {
                // A null uri, as when the user backs out of the document picker, does nothing.
                // Otherwise the chosen location is read in viewModelScope, which is tied to the
                // view model rather than to this composition.
                viewModel.viewModelScope.launch {
                    viewModel.readUri(context, it)
                }
            }

        }

    // Keyed on the file name, so a launch happens once per distinct non-empty value.
    LaunchedEffect(exportFileName) {
        // An empty name means nothing to export, so the launcher opens only when the state carries
        // a name.
        if (exportFileName.isNotEmpty()) {
            fileSaverLauncher.launch(exportFileName)
        }
    }
    //this way the sheet is fully open upon first appearance
    LaunchedEffect(Unit) {
        // Online the upload starts; offline the no-connection sheet opens and the draft stays.
        uploadOrExpandSheet(context, viewModel, noConnectionSheetState)
    }
    // The lambda is rebuilt on each recomposition, so isFailed is the status at the last
    // recomposition. The draft-saved sheet always hides first. Then a failed upload is retried in
    // viewModelScope, while any other status also hides the cancel-upload sheet before onDismiss
    // runs.
    val confirmationSheetDismiss: () -> Unit = {
        sheetScope.launch {
            confirmationSheetState.hide()
            if (isFailed) {
                viewModel.viewModelScope.launch(block = FirstUploadCoroutine(viewModel, context))
            } else {
                sheetState.hide()
                onDismiss()
            }
        }
    }
    val onDone: () -> Unit = {
        handleUploadResult(navController, isFailed, onDismiss)
    }
    // UploadingTopBar returns a composable function value that is called directly with the current
    // composer and 0.
    Scaffold(
        topBar = {
            UploadingTopBar(
                isUploaded,
                onDismiss,
                sheetScope,
                sheetState
            ).invoke(currentComposer, 0)
        },
        content = {
            UploadingScreen(
                innerPadding = it,
                isCompact = isCompact,
                isLandscape = isLandscape,
                noConnectionSheetState = noConnectionSheetState,
                onSheetDismiss = onDismiss,
                onDone = onDone,
                cancelUploadSheetState = sheetState,
                draftSavedSheetState = confirmationSheetState,
                onSheetDismiss2 = confirmationSheetDismiss,
                titleRes = subHeaderText,
                isError = isFailed,
                uiState = uploadState,
                buttonTextRes = buttonTextRes,
                isUploaded = isUploaded,
                viewModel= viewModel,
                context = context,
            )
        }
    )
}

private fun handleUploadResult(
    navController: NavHostController,
    isFailed: Boolean,
    onDismiss: () -> Unit,
) {
    navigateOrDismiss(isFailed, onDismiss, navController)
}

private fun navigateOrDismiss(
    isFailed: Boolean,
    onDismiss: () -> Unit,
    navController: NavHostController
) {
    // After a failure the done action only runs onDismiss; on success it pops the back stack
    // instead, so onDismiss is not called.
    if (isFailed) {
        onDismiss()
    }
    else {
        navController.popBackStack()
    }
}

// The entry point for the Java top bar, which cannot call Compose's mangled JVM names: the themed
// bar with no navigation icon.

@Composable
fun UploadingTopAppBar(title: @Composable () -> Unit, actions: @Composable RowScope.() -> Unit) =
    ThemedTopAppBar(title = title, navigationIcon = {}, actions = actions)
