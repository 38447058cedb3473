/*
 * Builds a screen whose bottom sheet expands once on entry, with an optional dark scrim behind it.
 * Tapping the scrim and dismissing the sheet both receive the same scope, sheet state, navigation
 * and visibility flags. MainScreenContent takes every dependency in its constructor, and content()
 * wires them into effects and the layout. Both sheet states go down to ReportSheetHost so it can
 * act on either sheet.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * The MutableState flags are shared with the caller, and the scrim, the sheet and its host all
 * read or write them.
 */
@OptIn(ExperimentalMaterial3Api::class)
class MainScreenContent(
    private val sheetState: SheetState,
    private val viewModel: ConfirmationViewModel,
    private val scope: CoroutineScope,
    private val navController: NavHostController,
    private val onBack: () -> Unit,
    private val showOverlay: MutableState<Boolean>,
    private val showSheet: MutableState<Boolean>,
    private val captureId: Int?,
    private val context: Context,
    private val noConnectionSheetState: SheetState,
    private val screenState: ScreenState,
    private val enabled: Boolean,
    private val showDisableConfirmation: MutableState<Boolean>
) {
    @Composable
    fun content(entry: NavBackStackEntry) {
        val sheetStateValue = sheetState.currentValue
        // Keyed on the sheet's current value, so the collapse handler is cancelled and relaunched
        // each time the sheet settles into a new state.
        LaunchedEffect(sheetStateValue) {
            SheetCollapseLambda(sheetState, viewModel)(this)
        }

        // The Unit key runs this once, when content first enters composition, and not again on
        // recomposition.
        LaunchedEffect(Unit) {
            ExpandSheetCoroutine(sheetState).expand()
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Optional scrim
            if (showOverlay.value) {
                // Present only while showOverlay is true, covering the whole box in 30% black.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color.Black.copy(alpha = 0.3f)
                        )
                        .pointerInput(Unit) {
                            // With pointerInput(Unit), one handler lives as long as the scrim is
                            // shown, and it gets the same collaborators as the dismiss path.
                            SheetTapHandler(
                                scope,
                                sheetState,
                                navController,
                                onBack,
                                showOverlay,
                                showSheet
                            ).handleTaps(this)
                        }
                )
            }

            // Dismissing calls launchSheetTask with exactly the arguments the scrim tap handler
            // receives.
            pulseBottomSheet(
                allowTransparent = false,
                sheetState = sheetState,
                onDismiss = {
                    launchSheetTask(
                        scope,
                        sheetState,
                        navController,
                        onBack,
                        showOverlay,
                        showSheet
                    )
                }
            ) {
                // Both sheetState and noConnectionSheetState are passed on, so the host can drive this sheet
                // and the other one.
                ReportSheetHost(
                    captureId,
                    scope,
                    context,
                    noConnectionSheetState,
                    navController,
                    sheetState,
                    onBack,
                    screenState,
                    enabled,
                    showOverlay,
                    showSheet,
                    showDisableConfirmation
                )
            }
        }
    }
}
