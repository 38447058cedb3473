/*
 * Builds the bug-report screen for one draft and holds the helpers its parts call. ReportABug gets
 * a DraftViewModel from the nearest ViewModelStoreOwner and collects its descriptionFlow as state.
 * It also creates three bottom-sheet states, a coroutine scope and a saveable media-visibility
 * flag. The same objects go to both the top bar and the content, so either one can open the sheets
 * or change the flag. onSubmitClicked and resetStateThenCall run on a scope that the caller
 * supplies.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import android.content.res.Configuration
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun createVisibleState(): MutableState<Boolean> = mutableStateOf(true)

@Composable
internal fun ReportABug(
    navController: NavHostController,
    fullScreen: Boolean,
    onClickCancelFeedback: () -> Unit,
    draftId: String,
) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The factory is rebuilt on every recomposition, but viewModel returns the instance already in
    // the store. The context and draftId therefore matter only when the view model is first
    // created.
    val viewModelFactory = DraftViewModelFactory(context, draftId)

    val current = LocalViewModelStoreOwner.current
        ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val viewModel: DraftViewModel =
        viewModel(
            modelClass = DraftViewModel::class.java,
            factory = viewModelFactory,
            viewModelStoreOwner = current,
        )

    val viewState = viewModel.descriptionFlow.collectAsState()
    val leaveViewWithDraftSheetState = rememberModalBottomSheetState()
    val leaveViewWithNoDraftSheetState = rememberModalBottomSheetState()
    val coroutineScope = rememberCoroutineScope()
    val noConnectionSheetState = rememberModalBottomSheetState()
    val isLandscape =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Starts at true and, because it is saveable, keeps its value when the activity is recreated,
    // for example on rotation.
    val showMedia = rememberSaveable { createVisibleState() }

    Scaffold(
        topBar = {
            ReportBugTopBar(
                coroutineScope,
                showMedia,
                navController,
                draftId,
                leaveViewWithNoDraftSheetState,
                leaveViewWithDraftSheetState,
            ).invoke(currentComposer, 0)
        },
        content = {
            ReportABugContent(
                fullScreen,
                isLandscape,
                focusManager,
                noConnectionSheetState,
                leaveViewWithDraftSheetState,
                coroutineScope,
                showMedia,
                navController,
                onClickCancelFeedback,
                viewModel,
                leaveViewWithNoDraftSheetState,
                context,
                draftId,
                viewState,
            ).Content(it)
        },
    )
}

internal fun onSubmitClicked(
    context: Context,
    scope: CoroutineScope,
    controller: NavHostController,
    draftId: String,
    state: SheetState,
) {
    val networkConnectivityChecker = NetworkConnectivityChecker(context)
    // With no network, the no-connection sheet is expanded on the given scope, because expanding
    // suspends. Otherwise the app navigates to the upload route; for example, draftId abc gives
    // uploading?draftId=abc.
    if (!networkConnectivityChecker.isNetworkAvailable()) {
        scope.launch { SheetExpandAction(state).expand() }
    } else {
        controller.navigate("uploading?draftId=$draftId")
    }
}

private fun runCompletionCallback(
    fn: () -> Unit,
    t: Throwable?,
) {
    fn.invoke()
}

internal fun resetStateThenCall(
    scope: CoroutineScope,
    showMedia: MutableState<Boolean>,
    fn: () -> Unit,
) {
    // fn runs once the reset coroutine finishes, whether it completes, fails or is cancelled along
    // with the scope. Callers therefore get their action even if the reset is cut short.
    scope.launch { VisibilityResetCoroutine(showMedia)(this) }
        .invokeOnCompletion { runCompletionCallback(fn, it) }
}
