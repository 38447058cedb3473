/*
 * Shows the introduction as a bottom sheet over a dimmed backdrop, padded by the navigation bar
 * insets. Two remembered flags control it: sheetVisibility shows the backdrop, and
 * isShowingIntroduction shows the whole view. Both flags go to IntroductionContent, so its content
 * can close the introduction too. Tapping the backdrop hides the sheet, and once that coroutine
 * ends the flags are cleared and onDismiss is called.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntroductionView(
    navBarPadding: PaddingValues,
    onDismiss: () -> Unit = {},
) {
    // Tied to this composition, so hiding the sheet can suspend without blocking the tap handler.
    val scope = rememberCoroutineScope()
    val uriHandler = LocalUriHandler.current
    // Both flags start true, so the first composition shows the backdrop and the sheet.
    val sheetVisibility = remember { mutableStateOf(true) }
    val isShowingIntroduction = remember { mutableStateOf(true) }
    // Remembered, so the sheet starts expanded with no partial state once and keeps its state
    // across recompositions.
    val density = LocalDensity.current
    val sheetState = remember {
        // A release past 56dp of drag, or a fling faster than 125dp per second, lets the sheet
        // settle into its next state.
        SheetState(
            skipPartiallyExpanded = true,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            initialValue = SheetValue.Expanded
        )
    }
    if (isShowingIntroduction.value) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(navBarPadding),
            contentAlignment = Alignment.TopStart
        ) {
            if (sheetVisibility.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.3f))
                        .pointerInput(Unit) {
                            // Tapping the dimmed backdrop hides the sheet and dismisses the introduction
                            detectTapGestures {
                                // invokeOnCompletion runs whether the hide finishes or is
                                // cancelled, so the flags are cleared and onDismiss is called in
                                // either case.
                                scope.launch { hideSheet(sheetState) }.invokeOnCompletion {
                                    sheetVisibility.value = false
                                    isShowingIntroduction.value = false
                                    onDismiss()
                                }
                            }
                        }
                )
            }
            // Declared after the backdrop in the same Box, so the sheet is drawn above the dim
            // layer.
            pulseBottomSheet(false, sheetState = sheetState, onDismiss = onDismiss) {
                IntroductionContent(
                    scope, sheetState, onDismiss, uriHandler, sheetVisibility, isShowingIntroduction
                ).renderContent(it)
            }
        }
    }
}
