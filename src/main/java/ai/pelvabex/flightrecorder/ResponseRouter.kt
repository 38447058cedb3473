package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Main(
    navBarPadding: PaddingValues,
    enabled: Boolean,
    onDismiss: () -> Unit,
    disableSdk: () -> Unit,
    initialCaptureId: Int? = null
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val screenState = viewModel<ScreenState>()

    // Every time we nav, we capture the state of the navComponent and store it in ScreenState.
    val navController = rememberNavController()
    // Restoring on every recomposition puts the nav graph back to the last state saved in
    // ScreenState, which outlives this composable as a ViewModel.
    navController.restoreState(screenState.savedState)

    val factory = FeedbackViewModelFactory(context)
    val viewModel = viewModel<ConfirmationViewModel>(factory = factory)

    val sheetState = rememberModalBottomSheetState()

    // Used to show the sheet.
    val showFeedbackSheet = remember { mutableStateOf(true) }
    val isSheetVisible = remember { mutableStateOf(true) }
    // Remembered, so the sheet starts Expanded once and keeps its position across recompositions.
    val density = LocalDensity.current
    val feedbackSheetState = remember {
        SheetState(
            skipPartiallyExpanded = true,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            initialValue = SheetValue.Expanded
        )
    }

    // The disable-confirmation dialog starts shown when ScreenState.showDisableConfirmation is
    // true; cancelling clears both flags together, and leaving the confirmation clears the stored
    // one, so the next sheet opens on its choices.
    val showSDKDisabledDialog = remember { mutableStateOf(screenState.showDisableConfirmation) }

    // Each back-stack change overwrites the saved state, so the restore above always sees the
    // latest navigation.
    LaunchedEffect(key1 = Unit) {
        BackStackObserver(screenState, navController).observe()
    }
    // The view model stores the device's id as the drafts' user identifier and follows the live draft,
    // for the dismissal that closing the sheet records.
    LaunchedEffect(key1 = viewModel, block = ViewModelLaunchLambda(viewModel))

    // Hides the sheet, returns to the root route and closes the module.
    fun dismissSheet() {
        // Hiding is a suspend animation; popping, flag changes and onDismiss wait until it
        // finishes.
        scope.launch {
            sheetState.hide()
            // inclusive = false keeps the start route on the stack, so the module reopens at
            // provideFeedback.
            navController.popBackStack(route = "provideFeedback", inclusive = false)
            showFeedbackSheet.value = false
            isSheetVisible.value = false
            onDismiss()
        }
    }

    // Once dismissSheet clears this flag, nothing here sets it back, so the whole module stays
    // removed.
    if (isSheetVisible.value) {
        if (showSDKDisabledDialog.value) {
            SdkDisableConfirmation(
                navBarPadding = navBarPadding,
                disableSdk = disableSdk,
                onCancel = {
                    showSDKDisabledDialog.value = false
                    screenState.showDisableConfirmation = false
                },
                onDismiss = { screenState.showDisableConfirmation = false; onDismiss() }
            )
        } else {
            // NavComponents.
            NavHost(
                navController = navController,
                modifier = Modifier.fillMaxWidth().padding(navBarPadding),
                startDestination = "provideFeedback"

            ) {

                // Feedback Module Builder.
                composable(route = "provideFeedback") {
                    MainScreenContent(
                        sheetState = feedbackSheetState,
                        viewModel = viewModel,
                        scope = scope,
                        navController = navController,
                        onBack = { dismissSheet() },
                        showOverlay = isSheetVisible,
                        showSheet = showFeedbackSheet,
                        captureId = initialCaptureId,
                        context = context,
                        noConnectionSheetState = sheetState,
                        screenState = screenState,
                        enabled = enabled,
                        showDisableConfirmation = showSDKDisabledDialog
                    ).content(it)
                }

                // Draft Screen Builder
                composable(route = "reportBug?draftId={draftId}",
                    arguments = listOf(
                        navArgument("draftId") {
                            // An empty draftId is the default when the route is reached without
                            // the query argument.
                            defaultValue = ""
                        }
                    )) {
                    DraftRouteContent(navController, enabled, scope, sheetState, { dismissSheet() },
                        isSheetVisible, showFeedbackSheet)(it)
                }

                // Response View Builder
                composable(route = "uploading?draftId={draftId}&captureId={captureId}&responseJsonString={responseJsonString}",
                    arguments = listOf(
                        navArgument("draftId") {
                            defaultValue = ""
                        }, navArgument("captureId") {
                            // captureId and responseJsonString may be absent; the screen receives
                            // null rather than an empty string.
                            nullable = true
                            defaultValue = null
                        }, navArgument("responseJsonString") {
                            nullable = true
                            defaultValue = null
                        }
                    )) { navBackStackEntry ->

                    ResponseRouteContent(navController, enabled, scope, sheetState, { dismissSheet() },
                        isSheetVisible, showFeedbackSheet).renderResponseEntry(navBackStackEntry)
                }
                // Suggest Improvement Builder
                composable(route = "suggestImprovement?draftId={draftId}",
                    arguments = listOf(
                        navArgument("draftId") {
                            defaultValue = ""
                        }
                    )) {
                    DraftRouteComposable(navController, enabled, scope, sheetState, { dismissSheet() },
                        isSheetVisible, showFeedbackSheet).DraftRoute(it)
                }

                // Saved Draft Views...
                composable(route = "savedDraftList") {
                    // The route passed back is appended directly to "reportBug", so it must
                    // already include the query part, e.g. "?draftId=7".
                    SavedDraftList(navController, enabled, onClose = { dismissSheet() })
                }
            }

            // Shown alongside the NavHost when LaunchSheetAction finds no connection; it uses the
            // same sheetState that dismissSheet hides.
            showNetworkConnectionSheet(sheetState, onDismiss)

        }
    }
}

fun surveyUrl(captureId: Int): String {
    // The API base-URL setting points the survey page at another host.
    return System.getProperty("flightrecorder.api.baseUrl", "https://feedback.example") + "/survey/" + captureId
}
