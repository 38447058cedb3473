package ai.pelvabex.flightrecorder

import android.content.res.Configuration
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch

/**
 * Upload sheet for one draft: builds the view model from the draft id, maps upload status to
 * button and header text, and opens the sheet when an upload starts or finishes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun Uploading(
    navController: NavHostController,
    isCompact: Boolean,
    onDismiss: () -> Unit,
    draftId: String,
    limit: Int? = null,
    sourceLabel: String? = null
) {
    // Three separate sheet states; note the screen receives expandedSheetState as its sheetState
    // and sheetState as its expandedSheetState, so names here are swapped relative to the callee.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val confirmationSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val context = LocalContext.current
    val expandedSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    val sheetScope = rememberCoroutineScope()
    val viewModel: DraftViewModel = viewModel(
        factory = UploadingViewModelFactory(
            context = context,
            draftId = draftId,
            maxFrames = limit,
            originTaskTitle = sourceLabel
        )
    )
    val uploadState = viewModel.uploadState.collectAsState()
    val isFailed =
        uploadState.value.status == UploadStatus.PROGRESS_FAILED
    val isUploaded =
        uploadState.value.status == UploadStatus.DRAFT_UPLOADED
    val appConfig = LocalConfiguration.current
    val isLandscape = appConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Failed wins over uploaded for the button, while uploaded wins over failed for the header;
    // the order only matters if both could be true.
    val bottomButtonText = when {
        isFailed -> R.string.pelvabex_flightrecorder_retry_upload
        isUploaded -> R.string.pelvabex_flightrecorder_done
        else -> R.string.pelvabex_flightrecorder_uploading
    }
    val subHeaderText = when {
        isUploaded -> R.string.pelvabex_flightrecorder_submission_received
        isFailed -> R.string.pelvabex_flightrecorder_upload_failed
        else -> R.string.pelvabex_flightrecorder_uploading
    }

    // With an empty explainer the effect below never launches the file saver, so the save flow
    // stays idle.
    val uploadExplainer = ""

    val fileSaverLauncher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.CreateDocument("video/mp4")
        ) { uri: Uri? ->
            uri?.let {
                // Runs on the view model's scope so the copy outlives recomposition of this
                // screen.
                viewModel.viewModelScope.launch {
                    val outStream = context.contentResolver.openOutputStream(it)
                    val inputStream =
                        viewModel.pulselabSession?.getDraftVideo()?.inputStream()
                    // Both streams must exist to copy; if only the output opened, it is never
                    // closed here.
                    if (inputStream != null && outStream != null) {
                        inputStream.use { inStream ->
                            outStream.use { copyToOutStream ->
                                inStream.copyTo(copyToOutStream)
                            }
                        }
                    }
                    if (outStream == null) {
                        Log.e("PelvaBexUploading", "saving video output stream is null")
                    }
                }
            }

        }

    // Keyed on the explainer text, so a launch happens once per distinct non-empty value.
    LaunchedEffect(uploadExplainer) {
        if (uploadExplainer.isNotEmpty()) {
            fileSaverLauncher.launch(uploadExplainer)
        }
    }
    //this way the sheet is fully open upon first appearance
    LaunchedEffect(Unit) {
        // A null result means no upload is needed, so the sheet is left as it is.
        viewModel.shouldUpload(context)?.let {
            viewModel.confirmUpload()
            expandedSheetState.expand()
        }
    }
    // Re-runs whenever isUploaded flips; only the transition to true expands the sheet.
    LaunchedEffect(isUploaded) {
        if (isUploaded) {
            sheetScope.launch {
                sheetState.expand()
            }
        }
    }
    // Hides the confirmation first; on failure the upload is retried and the main sheet stays,
    // otherwise both sheets close and the caller is told.
    val confirmationSheetDismiss: () -> Unit = {
        sheetScope.launch {
            confirmationSheetState.hide()
            // isFailed is captured from the composition that built this lambda, not read at click
            // time.
            if (isFailed) {
                viewModel.confirmUpload()
            } else {
                sheetState.hide()
                onDismiss()
            }
        }
    }
    val expandedOnDismissRequest: () -> Unit = {
        handleUploadResult(navController, isFailed, onDismiss)
    }
    Scaffold(
        topBar = {
            UploadingTopBar(
                isUploaded = isUploaded,
                onDismissRequest = onDismiss,
                sheetScope = sheetScope,
                sheetState = sheetState
            )
        },
        content = {
            UploadingScreen(
                isCompact = isCompact,
                isLandscape = isLandscape,
                sheetState = expandedSheetState,
                onDismiss = onDismiss,
                expandedOnDismissRequest = expandedOnDismissRequest,
                expandedSheetState = sheetState,
                confirmationSheetState = confirmationSheetState,
                confirmationSheetDismiss = confirmationSheetDismiss,
                subHeaderText = subHeaderText,
                isFailed = isFailed,
                uploadState = uploadState,
                bottomButtonText = bottomButtonText,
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
    // A failed upload dismisses in place; a successful one pops the navigation back stack instead.
    if (isFailed) {
        onDismiss()
    }
    else {
        navController.popBackStack()
    }
}
