/*
 * Provides the suggest-improvement screen and its helpers. SuggestImprovement gets a
 * ReportViewModel2 for the given draftId and collects its draft state. It also creates three
 * bottom sheet states, a coroutine scope and a saveable flag, then passes them to the top bar and
 * content inside a Scaffold. navigateToUpload opens the upload route only when a network is
 * available. hideSheet resets a flag in a coroutine and then calls hide, and activeTabColor tints
 * the tab that matches the active tab.
 */
@file:JvmName("SuggestImprovementKt")

package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Either navigates or expands the no-connection sheet, never both, because the offline branch
 * returns early.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun navigateToUpload(
    context: Context,
    coroutineScope: CoroutineScope,
    navController: NavController,
    id: String,
    noConnectionSheetState: SheetState
) {
    // Without a network connection the upload screen is not opened
    if (!NetworkConnectivityChecker(context).isNetworkAvailable()) {
        // Instead of uploading, the no-connection sheet is expanded asynchronously and navigation is
        // skipped.
        coroutineScope.launch { ExpandSheetJob3(noConnectionSheetState).run() }
        return
    }
    // For id d1 the route is uploading?draftId=d1.
    navController.navigate("uploading?draftId=${id}")
}

fun mutableFlagState(): MutableState<Boolean> = mutableStateOf(true)

fun hideSheet(
    coroutine: CoroutineScope,
    sheetState: MutableState<Boolean>,
    hide: () -> Unit
) {
    // invokeOnCompletion runs hide after the launched job ends, whether it completed, failed or
    // was cancelled, so hide always follows the flag reset attempt.
    coroutine.launch { FlagResetTask(sheetState).invoke() }.invokeOnCompletion { hide() }
}

@Composable
fun activeTabColor(state: State<ViewState>, myTab: FeedbackCategory): Color {
    // The active tab gets the primary colour at 20% opacity, and every other tab gets the plain
    // background.
    return if (state.value.activeTab == myTab) {
        MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
    } else {
        MaterialTheme.colorScheme.background
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SuggestImprovement(
    navController: NavController,
    fullScreen: Boolean,
    onDismiss: () -> Unit,
    draftId: String
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current

    val factory = DraftViewModelFactory2(context, draftId)
    // viewModel returns an existing instance from the current ViewModelStoreOwner when there is
    // one, so the factory and its draftId take effect only when the instance is first created.
    val viewModel: ReportViewModel2 = viewModel(
        factory = factory
    )

    val draftState = viewModel.draftStateFlow.collectAsState()

    val feedbackSheetState = rememberModalBottomSheetState()
    val deleteDraftSheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()
    val noConnectionSheetState = rememberModalBottomSheetState()
    val isLandscape =
        LocalConfiguration.current.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

    // rememberSaveable keeps this flag, which starts true, across configuration changes such as
    // rotation.
    val showAttachmentsPanel = rememberSaveable { mutableFlagState() }
    // The top bar and the content receive the same scope, flag and sheet states, so a change made
    // in one is seen by the other.
    Scaffold(topBar = {
        SuggestImprovementTopBar(
            coroutineScope,
            showAttachmentsPanel,
            navController,
            draftId,
            deleteDraftSheetState,
            feedbackSheetState
        ).invoke(currentComposer, 0)
    }, content = { paddingValues ->
        SuggestImprovementContent(
            fullScreen,
            isLandscape,
            focusManager,
            noConnectionSheetState,
            feedbackSheetState,
            coroutineScope,
            showAttachmentsPanel,
            navController,
            onDismiss,
            viewModel,
            deleteDraftSheetState,
            context,
            draftId,
            draftState
        ).invoke(paddingValues)
    })
}
