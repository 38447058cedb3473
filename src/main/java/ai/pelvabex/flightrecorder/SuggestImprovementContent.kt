/*
 * Builds the suggest-improvement screen: a headline, three category cards, a feedback text area
 * and media picker that appear once a category is chosen, a submit button, and three bottom
 * sheets. The private helpers at the top are the only path from the UI into ReportViewModel2 and
 * navigation; most hand their work to viewModelScope, so it keeps running after the screen leaves
 * the composition. Everything the screen reads comes from uiState, and what it writes goes back
 * through the view model. showAttachments is shared between the media view, which it gates, and
 * the feedback sheet's dismissal, which passes it to hideSheet.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import ai.pelvabex.flightrecorder.MediaView.mediaView
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The category change runs in viewModelScope, so the card's click handler returns at once and the
 * change is not cancelled if the screen is left mid-call.
 */
private fun selectUsability(w: ReportViewModel2) {
    w.viewModelScope.launch { w.onCategoryChanged(FeedbackCategory.USABILITY) }
}

private fun selectFeature(w: ReportViewModel2) {
    w.viewModelScope.launch { w.onCategoryChanged(FeedbackCategory.FEATURE) }
}

private fun selectInsight(w: ReportViewModel2) {
    w.viewModelScope.launch { w.onCategoryChanged(FeedbackCategory.INSIGHT) }
}

/**
 * The new text goes into draftState with MutableStateFlow.update, which applies the copy
 * atomically, before the save is started, so the edit is stored whether or not the save finishes.
 */
private fun updateDescription(w: ReportViewModel2, description: String) {
    w.draftState.update { state -> state.copy(draftDescription = description) }
    // Every keystroke reaches this line; how repeated saves are combined or dropped is left to
    // JobTracker.startCollecting.
    JobTracker.startCollecting { w.saveDraft() }
}

/**
 * Receives the file and thumbnail names from the media view and hands them to
 * setAttachmentWhenReady in viewModelScope, so the attach is not tied to this composition.
 */
private fun addAttachment(w: ReportViewModel2, fileName: String, thumbnailFileName: String) {
    w.viewModelScope.launch {
        w.setAttachmentWhenReady(fileName, thumbnailFileName)
    }
}

/**
 * A thin wrapper so the submit button's lambda stays short; the sheetState it receives is the
 * no-connection sheet's state.
 */
private fun submitDraft(
    context: Context,
    scope: CoroutineScope,
    navController: NavController,
    reportId: String,
    sheetState: SheetState,
) {
    navigateToUpload(context, scope, navController, reportId, sheetState)
}

/**
 * The back stack is popped before onDone runs, so the callback runs with this destination already
 * gone.
 */
private fun popBackAndInvoke(navController: NavController, onDone: () -> Unit) {
    navController.popBackStack()
    onDone()
}

/**
 * Pop and onDone are wrapped in a callback for hideSheet, together with scope and showAttachments;
 * whether and when that callback runs is decided by hideSheet.
 */
private fun dismissFeedbackSheet(
    navController: NavController,
    onDone: () -> Unit,
    scope: CoroutineScope,
    showAttachments: MutableState<Boolean>,
) {
    hideSheet(scope, showAttachments) { popBackAndInvoke(navController, onDone) }
}

/**
 * Records in the view model that the draft-saved notice has been shown; it is wired to the cancel
 * sheet's updateSavedDraft.
 */
private fun markDraftSavedShown(w: ReportViewModel2) {
    w.viewModelScope.launch {
        w.markDraftSavedShown()
    }
}

/**
 * The caller's context is passed through to the view model's deleteDraft along with the report id.
 */
private fun deleteDraft(
    w: ReportViewModel2,
    context: Context,
    reportId: String,
    navController: NavController,
) {
    w.viewModelScope.launch {
        w.deleteDraft(context = context, id = reportId)
    }
    // Pops the back stack right after launching the delete, without waiting for it; it runs in
    // viewModelScope, so it is not cancelled when this screen leaves the composition.
    navController.popBackStack()
}

/**
 * Holds the screen's state holders, sheet states and callbacks as constructor fields. invoke is a
 * composable operator, so an instance is drawn by calling it like a function. Each sheet keeps its
 * own SheetState: the no-connection, cancel-feedback and delete-draft sheets are separate.
 */
class SuggestImprovementContent(
    val fullScreen: Boolean,
    val isLandscape: Boolean,
    val focusManager: FocusManager,
    val noConnectionSheetState: SheetState,
    val feedbackSheetState: SheetState,
    val scope: CoroutineScope,
    val showAttachments: MutableState<Boolean>,
    val navController: NavController,
    val onDismiss: () -> Unit,
    val viewModel: ReportViewModel2,
    val deleteDraftSheetState: SheetState,
    val context: Context,
    val reportId: String,
    val uiState: State<ViewState>,
) {
    /**
     * innerPadding is the inset from the surrounding scaffold; the fullScreen branch below uses
     * only part of it.
     */
    @Composable
    operator fun invoke(
        innerPadding: PaddingValues,
    ) {
        // Both branches fill the screen, paint the theme background, scroll only in landscape, and
        // clear focus on a tap. They differ only in how innerPadding is applied.
        val padding =
            when {
                // With fullScreen the bottom inset is dropped and the start and end insets are
                // resolved in the layout's direction, so they stay on their sides.
                fullScreen ->
                    Modifier.background(MaterialTheme.colorScheme.background)
                        .fillMaxSize()
                        .padding(
                            PaddingValues(
                                start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
                                top = innerPadding.calculateTopPadding(),
                                end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
                                bottom = 0.dp,
                            )
                        )
                        .verticalScroll(rememberScrollState(), enabled = isLandscape)
                        .pointerInput(Unit) {
                            // Keyed on Unit, so the tap detector is set up once and is not
                            // restarted on recomposition. A tap outside an input clears focus.
                            detectTapGestures(onTap = { focusManager.clearFocus() })
                        }
                else ->
                    Modifier.background(MaterialTheme.colorScheme.background)
                        .fillMaxSize()
                        .padding(innerPadding)
                        .verticalScroll(rememberScrollState(), enabled = isLandscape)
                        .pointerInput(Unit) {
                            detectTapGestures(onTap = { focusManager.clearFocus(false) })
                        }
            }
        // Outer column: the headline, then the scrollable content column, then the fixed submit
        // area.
        Column(modifier = padding) {
            AppText(
                modifier = Modifier.padding(horizontal = 24.dp),
                text = stringResource(R.string.pelvabex_flightrecorder_suggest_improvement),
                style = TypographyStyle.HEADLINE_MEDIUM_BOLD,
            )

            // Exactly one of the two columns scrolls: landscape scrolls the outer modifier,
            // portrait scrolls this inner column. Turning both on would nest two vertical
            // scrolls.
            val columnModifier =
                if (isLandscape) {
                    // In landscape this column does not scroll by itself, because the outer
                    // modifier already scrolls.
                    Modifier.padding(24.dp).fillMaxHeight()
                } else {
                    // weight(1f, fill = false) caps this column at the height left after the
                    // headline and submit area, so the button stays on screen while the content
                    // scrolls. With fill = false, shorter content is not stretched to that height.
                    Modifier.padding(24.dp)
                        .padding(top = 8.dp)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .weight(1f, fill = false)
                }
            // The category cards are always shown; everything else in this column depends on
            // activeTab.
            Column(modifier = columnModifier) {
                AppText(
                    text =
                        stringResource(
                            R.string.pelvabex_flightrecorder_improvement_type,
                        ),
                    style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
                )
                // Each card's colour comes from activeTabColor with its own category, so the
                // selected card is drawn differently from the other two.
                PulseCard(
                    onClick = { selectUsability(viewModel) },
                    icon = R.drawable.pelvabex_flightrecorder_usability_icon,
                    title = stringResource(R.string.pelvabex_flightrecorder_usability),
                    description =
                        stringResource(
                            R.string.pelvabex_flightrecorder_usability_description,
                        ),
                    color = activeTabColor(uiState, FeedbackCategory.USABILITY),
                )
                PulseCard(
                    onClick = { selectFeature(viewModel) },
                    icon = R.drawable.pelvabex_flightrecorder_feature_icon,
                    title = stringResource(R.string.pelvabex_flightrecorder_feature_request),
                    description =
                        stringResource(
                            R.string.pelvabex_flightrecorder_feature_description,
                        ),
                    color = activeTabColor(uiState, FeedbackCategory.FEATURE),
                )
                PulseCard(
                    onClick = { selectInsight(viewModel) },
                    icon = R.drawable.pelvabex_flightrecorder_insight_icon,
                    title = stringResource(R.string.pelvabex_flightrecorder_insight),
                    description =
                        stringResource(
                            R.string.pelvabex_flightrecorder_insight_description,
                        ),
                    color = activeTabColor(uiState, FeedbackCategory.INSIGHT),
                )

                // With no category chosen, activeTab is null and the feedback prompt, input and
                // media sections are not composed at all.
                if (uiState.value.activeTab != null) {
                    AppText(
                        modifier = Modifier.padding(bottom = 8.dp).padding(top = 32.dp),
                        text =
                            stringResource(
                                R.string.pelvabex_flightrecorder_provide_feedback,
                            ),
                        style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
                    )

                    // The field shows draftDescription from uiState, not local state, so typed
                    // text appears only after updateDescription writes it and uiState reflects it.
                    PulseInputArea(
                        input = uiState.value.draftDescription,
                        onValueChange = { updateDescription(viewModel, it) },
                        placeholder = stringResource(R.string.pelvabex_flightrecorder_enter_response),
                    )

                    AppText(
                        modifier = Modifier.padding(top = 32.dp, bottom = 12.dp),
                        text = stringResource(R.string.pelvabex_flightrecorder_media),
                        style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
                    )

                    // When showAttachments is false, the media picker is left out while its label
                    // stays visible.
                    if (showAttachments.value) {
                        // The stored video and thumbnail names from uiState are passed in, so an
                        // earlier attachment is shown again. New picks come back through the
                        // trailing lambda.
                        mediaView(
                            videoFilename = uiState.value.videoFilename,
                            thumbnailFileName = uiState.value.thumbnailFilename,
                        ) { fileName, thumbnailFileName ->
                            addAttachment(viewModel, fileName, thumbnailFileName)
                        }
                    }
                }
            }
            // Submit is disabled while draftDescription is empty. Text made only of spaces is not
            // empty, so it enables the button.
            Column(modifier = Modifier) {
                Divider(color = ColorPalette.gray)
                // submitDraft navigates to the upload flow, or shows the network sheet
                // in noConnectionSheetState when offline.
                ActionButton(
                    onClick = {
                        submitDraft(
                            context = context,
                            scope = scope,
                            navController = navController,
                            reportId = reportId,
                            sheetState = noConnectionSheetState,
                        )
                    },
                    text = stringResource(R.string.pelvabex_flightrecorder_submit),
                    enabled = uiState.value.draftDescription.isNotEmpty(),
                    modifier = Modifier.padding(16.dp),
                )
            }
        }

        // The three sheets are drawn after the main column, each driven by its own SheetState.
        // noConnectionSheetState is also the one passed to the upload navigation.
        showNetworkConnectionSheet(noConnectionSheetState)
        // The secondary button leaves the screen through dismissFeedbackSheet, which ends in
        // onDismiss. draftSavedShown is read straight from the view model, and updateSavedDraft
        // records that it has been shown.
        CancelFeedbackSheet(
            sheetState = feedbackSheetState,
            onSecondaryButtonClick = {
                dismissFeedbackSheet(
                    navController = navController,
                    onDone = onDismiss,
                    scope = scope,
                    showAttachments = showAttachments,
                )
            },
            draftSavedShown = viewModel.draftSavedShown,
            updateSavedDraft = { markDraftSavedShown(viewModel) },
        )
        // The secondary button starts the delete in viewModelScope and pops the back stack without
        // waiting for the delete to finish.
        DeleteDraftSheet(
            sheetState = deleteDraftSheetState,
            onSecondaryButtonClick = { deleteDraft(viewModel, context, reportId, navController) }
        )
    }
}
