/*
 * Draws the upload progress screen: a pulsing progress indicator and a title, then a divider and
 * one action button, followed by three bottom sheets. The progress value and the confirmation
 * sheet's type come from uiState, while isUploaded and isError decide what the button does and
 * whether it is enabled. After a finished upload the button calls onDone; after an error it
 * relaunches FirstUploadCoroutine in the view model's scope. The sheets only receive the states
 * and callbacks the caller supplies, so the caller decides when each one shows or hides.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// ---------------------------------------------------------------------------
// UploadingScreen
// Scaffold の本体（innerPadding を受け取る）と各ボトムシート
// ---------------------------------------------------------------------------
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun UploadingScreen(
    innerPadding: PaddingValues,
    viewModel: DraftViewModel3,
    onDone: () -> Unit,
    isLandscape: Boolean,
    buttonTextRes: Int,
    titleRes: Int,
    isUploaded: Boolean,
    isError: Boolean,
    context: Context,
    isCompact: Boolean,
    uiState: State<UploadState>,
    noConnectionSheetState: SheetState,
    onSheetDismiss: () -> Unit,
    cancelUploadSheetState: SheetState,
    onSheetDismiss2: () -> Unit,
    draftSavedSheetState: SheetState,
) {
    // In compact mode the bottom inset is dropped so the content reaches the bottom edge. The
    // outer scroll is only enabled in landscape.
    Column(
        modifier = if (isCompact) {
            // ── コンパクト：下端以外の innerPadding を適用 ──
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(
                    PaddingValues(
                        start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
                        top = innerPadding.calculateTopPadding(),
                        end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
                        bottom = 0.dp
                    )
                )
                .verticalScroll(rememberScrollState(), enabled = isLandscape)
        } else {
            // ── innerPadding をそのまま適用 ──
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState(), enabled = isLandscape)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The two padding calls stack, so this column has 24dp on the sides and bottom and 24 + 80
        // = 104dp on top. In portrait, weight(1f) gives it all the height the button column below
        // leaves free, which keeps the button pinned to the bottom.
        Column(
            modifier = if (isLandscape) {
                // In landscape the outer column scrolls, so this column must not also
                // scroll vertically; nested scrolling in the same direction would fail
                // measurement.
                Modifier
                    .fillMaxSize()
                    .padding(24.dp)
                    .padding(top = 80.dp)
            } else {
                // 残りの高さを使い、内側だけでスクロールする
                Modifier
                    .fillMaxSize()
                    .padding(24.dp)
                    .padding(top = 80.dp)
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Progress is read from uiState on every recomposition, so the indicator follows each
            // new UploadState the caller publishes.
            PulseCircularProgress(uiState.value.progress)

            // titleRes is a string resource id picked by the caller; only isError changes the
            // title, switching its colour to the theme's error colour.
            AppText(
                modifier = Modifier
                    .padding(top = 30.dp),
                text = stringResource(id = titleRes),
                style = TypographyStyle.HEADLINE_LARGE_BOLD,
                color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center
            )
        }

        // This column has no weight, so in portrait it takes only its own height below the
        // weighted column. In landscape both columns scroll together inside the outer column.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 区切り線
            Divider(
                color = ColorPalette.gray
            )

            // The button is only enabled once uploaded or in error, so the launch branch runs only
            // when isError is true and isUploaded is false.
            ActionButton(
                onClick = {
                    if (isUploaded) {
                        // Finishing is handed entirely to the caller's onDone; this screen clears
                        // no state of its own before calling it.
                        onDone.invoke()
                    } else {
                        // The retry runs in viewModelScope, so it outlives this composable and
                        // stops only when the view model is cleared. Each tap that reaches this
                        // branch starts another job with the same view model and context.
                        viewModel.viewModelScope.launch(
                            block = FirstUploadCoroutine(manager = viewModel, context = context)
                        )
                    }
                },
                modifier = Modifier
                    .padding(16.dp)
                    .padding(bottom = 12.dp),
                text = stringResource(buttonTextRes),
                enabled = isUploaded || isError,
                backgroundColor = if (isUploaded || isError) MaterialTheme.colorScheme.background else ColorPalette.purple,
                contentColor = MaterialTheme.colorScheme.onBackground,
                border = BorderStroke(1.dp, ColorPalette.lightBlue)
            )
        }
    }

    // ─── ボトムシート ─────────────
    showNetworkConnectionSheet(
        sheetState = noConnectionSheetState,
        onDismiss = { onSheetDismiss() },
    )
    // The sheets are drawn after the Column, so they layer above the main content. The first
    // dismiss callback is reused as this sheet's secondary (cancel) action.
    UploadingConfirmationSheet(
        sheetState = cancelUploadSheetState,
        type = uiState.value.status,
        onPrimaryButtonClick = onSheetDismiss2,
        onSecondaryButtonClick = onSheetDismiss
    )
    // Dismissing the saved-draft sheet reuses the done action.
    DraftSavedSheet(sheetState = draftSavedSheetState, onPrimaryButtonClick = { onDone() })
}
