/*
 * Builds the bug report screen: a header, a description input, an optional media section and a
 * submit footer, plus three bottom sheets for the network warning, cancelling and deleting. The
 * constructor captures every dependency once, and Content reads uiState.value as it draws, so the
 * input text, media file names and submit button follow the current FeedbackViewState. User
 * actions go to the private companion helpers, which forward them to DraftViewModel and launch its
 * suspend work in viewModelScope. When saving an attachment, the save must finish before the
 * attachment is reloaded.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import ai.pelvabex.flightrecorder.MediaView.mediaView
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the sheet states, navigation, view model and report id that Content and its helpers need;
 * showMedia is shared state that decides whether the media view is drawn and is also handed to the
 * dismiss path.
 */
class ReportABugContent(
    private val fullScreen: Boolean,
    private val isLandscape: Boolean,
    private val focusManager: FocusManager,
    private val noConnectionSheetState: SheetState,
    private val cancelFeedbackSheetState: SheetState,
    private val scope: CoroutineScope,
    private val showMedia: MutableState<Boolean>,
    private val navController: NavHostController,
    private val onDismiss: () -> Unit,
    private val viewModel: DraftViewModel,
    private val deleteDraftSheetState: SheetState,
    private val context: Context,
    private val reportId: String,
    private val uiState: State<FeedbackViewState>,
) {

    /**
     * innerPadding is the scaffold padding; the layout below keeps the footer outside the inner
     * scrolling column.
     */
    @Composable
    fun Content(
        innerPadding: PaddingValues,
    ) {
        // The second argument of verticalScroll is its enabled flag, so the outer column scrolls
        // only in landscape. Tapping anywhere on it clears focus, which drops focus from the
        // description input.
        Column(
            modifier = if (fullScreen) {
                // In full screen the bottom inset is dropped, so the content runs to the
                // screen bottom; start and end are resolved as left-to-right regardless of locale.
                Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxSize()
                    .padding(
                        PaddingValues(
                            start = innerPadding.calculateStartPadding(LayoutDirection.Ltr),
                            top = innerPadding.calculateTopPadding(),
                            end = innerPadding.calculateEndPadding(LayoutDirection.Ltr),
                            bottom = 0.dp,
                        )
                    )
                    .verticalScroll(rememberScrollState(), isLandscape)
                    .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
            } else {
                // Otherwise all four insets of the scaffold padding are applied as
                // given.
                Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxSize()
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState(), isLandscape)
                    .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header
            AppText(
                text = stringResource(R.string.pelvabex_flightrecorder_report_bug),
                style = TypographyStyle.HEADLINE_MEDIUM_BOLD,
                modifier = Modifier.padding(horizontal = 24.dp),
            )

            // When isLandscape is true the outer column already scrolls, so this column must not
            // scroll too; otherwise it scrolls itself and takes only leftover space.
            Column(
                modifier = if (isLandscape) {
                    // In landscape the column grows to fit its content, because the outer scroll
                    // already supplies the room.
                    Modifier
                        .padding(24.dp)
                        .fillMaxHeight()
                } else {
                    // weight(1f, fill = false) lets the column take at most the height left after
                    // the header and footer, and no more than its content needs. Longer content
                    // scrolls here, so the submit footer stays visible.
                    Modifier
                        .padding(24.dp)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .weight(1f, fill = false)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Sub header
                AppText(
                    text = stringResource(R.string.pelvabex_flightrecorder_provide_feedback),
                    style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
                    modifier = Modifier.padding(bottom = 8.dp),
                )

                // Input
                PulseInputArea(
                    input = uiState.value.draftDescription,
                    onValueChange = { onResponseChanged(viewModel, it) },
                    placeholder = stringResource(R.string.pelvabex_flightrecorder_enter_response),
                )

                // Media section
                AppText(
                    text = stringResource(R.string.pelvabex_flightrecorder_media),
                    style = TypographyStyle.BODY_SMALL_SEMI_BOLD,
                    modifier = Modifier.padding(top = 32.dp, bottom = 12.dp),
                )

                // Media player
                if (showMedia.value) {
                    // A null video name is passed as an empty string, while the thumbnail name is
                    // passed unchanged. The callback sends both chosen names to addAttachment.
                    mediaView(uiState.value.videoFilename.orEmpty(), uiState.value.thumbnailFilename) { fileName, thumbnailFileName ->
                        addAttachment(viewModel, fileName, thumbnailFileName)
                    }
                }
            }

            // Footer
            Column(modifier = Modifier) {
                // The divider and button sit in their own column below the scrolling content.
                Divider(color = ColorPalette.gray)
                // The button depends only on length, not trimmed text. For example, "" disables
                // it, but " " enables it.
                val enabled = uiState.value.draftDescription.isNotEmpty()
                // The click reuses noConnectionSheetState, so the submit flow can show the same
                // network sheet that is drawn below.
                ActionButton(
                    onClick = { submitReport(context, scope, navController, reportId, noConnectionSheetState) },
                    modifier = Modifier.padding(16.dp),
                    enabled = enabled,
                    text = stringResource(R.string.pelvabex_flightrecorder_submit),
                )
            }
        }

        // Network connection warning
        showNetworkConnectionSheet(noConnectionSheetState)

        // Confirm cancel feedback
        CancelFeedbackSheet(
            cancelFeedbackSheetState,
            { dismissSheet(navController, onDismiss, scope, showMedia) },
            viewModel.draftSavedShown,
        ) {
            // Runs as the draft-saved sheet opens: the sheet is marked shown, and the media view
            // reflects the current draft.
            viewModel.viewModelScope.launch(block = ResetDataLambda(viewModel))
            // The reload is launched separately from ResetDataLambda, so it does not wait for that
            // coroutine.
            reloadMedia(viewModel)
        }

        // Confirm delete feedback
        DeleteDraftSheet(deleteDraftSheetState) {
            // Confirming on the delete sheet removes the draft, then leaves the screen.
            deleteDraftAndNavigateBack(viewModel, context, reportId, navController)
        }
    }

    /**
     * The helpers are stateless and take every dependency as a parameter, so they can be called
     * from composition lambdas without capturing the instance.
     */
    private companion object {
        /**
         * Called on each text change with the full new text.
         */
        fun onResponseChanged(viewModel: DraftViewModel, it: String) {
            viewModel.updateDescription(it)
        }

        fun addAttachment(viewModel: DraftViewModel, fileName: String, thumbnailFileName: String) {
            // The work is launched in viewModelScope, so it is not cancelled when this composition
            // leaves.
            viewModel.viewModelScope.launch {
                // join waits for the save job to finish, so loadAttachment reads the newly saved
                // attachment rather than the earlier one.
                viewModel.saveAttachment(fileName, thumbnailFileName).join()
                viewModel.loadAttachment()
            }
        }

        fun reloadMedia(viewModel: DraftViewModel) {
            // loadAttachment is called inside a coroutine, so the sheet callback returns at once.
            viewModel.viewModelScope.launch {
                viewModel.loadAttachment()
            }
        }

        /**
         * Passes noConnectionSheetState as the sheet to show, the same one used for the network warning.
         */
        fun submitReport(
            context: Context,
            scope: CoroutineScope,
            navController: NavHostController,
            id: String,
            state: SheetState
        ) = onSubmitClicked(context, scope, navController, id, state)

        /**
         * Builds a lambda and runs nothing yet. When the lambda is invoked, it first pops the back
         * stack and then calls function.
         */
        fun navigateBackThen(
            navController: NavHostController,
            function: () -> Unit,
        ): () -> Unit = {
            navController.popBackStack()
            function()
        }

        /**
         * The caller's onDismiss is wrapped so it runs after popBackStack, then handed to
         * resetStateThenCall together with the scope and showMedia.
         */
        private fun dismissSheet(
            navController: NavHostController,
            function: () -> Unit,
            scope: CoroutineScope,
            state: MutableState<Boolean>
        ) = resetStateThenCall(scope, state, navigateBackThen(navController, function))

        fun deleteDraftAndNavigateBack(
            viewModel: DraftViewModel,
            context: Context,
            id: String,
            navController: NavHostController,
        ) {
            // The delete runs in viewModelScope so it continues after the screen is popped;
            // navigation does not wait for it to finish.
            viewModel.viewModelScope.launch {
                // The draft is found by the given context and the screen's reportId.
                viewModel.deleteDraft(context, id)
            }
            navController.popBackStack()
        }
    }
}
