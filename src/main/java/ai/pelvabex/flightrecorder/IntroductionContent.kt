/*
 * Builds the scrollable body of an introduction bottom sheet: a centered title, a left-aligned
 * heading and description, an illustration, and two buttons. The constructor holds a coroutine
 * scope, the sheet state, a dismiss callback, a URI handler and two boolean states. The first
 * button passes all but the URI handler to the companion's dismissSheet, which launches a
 * coroutine running a SheetDismissAction with them. The second button hands the URI handler to
 * openHelpPage, which opens a fixed help address. Both helpers take everything as parameters and
 * can be called without an instance.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class IntroductionContent(
    val scope: CoroutineScope,
    val sheetState: SheetState,
    val onDismiss: () -> Unit,
    val uriHandler: UriHandler,
    val sheetVisibleState: MutableState<Boolean>,
    val introShownState: MutableState<Boolean>
) {


    @Composable
    fun renderContent(currentSheetState: SheetState) {
        //colors
        val backgroundColor = MaterialTheme.colorScheme.background
        // Both colors come from the current MaterialTheme at composition time, and the second
        // button uses them as its fill and text color.
        val onBackgroundColor = MaterialTheme.colorScheme.onBackground

        // Because padding follows verticalScroll, the 20 dp side inset is applied to the scrolled
        // content. Scrolling lets the sheet show everything when it is shorter than the text plus
        // the image.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //heading text
            AppText(
                text = stringResource(R.string.pelvabex_flightrecorder_intro_title),
                style = TypographyStyle.HEADLINE_MEDIUM_BOLD,
                textAlign = TextAlign.Center
            )
            // This inner column fills the width and aligns to Start, so the heading and
            // description are left-aligned. The outer column still centers the title, the image
            // and the buttons.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier.padding(top = 20.dp),
                    text = stringResource(R.string.pelvabex_flightrecorder_intro_heading),
                    style = TypographyStyle.BODY_LARGE_SEMI_BOLD
                )
                AppText(
                    text = stringResource(R.string.pelvabex_flightrecorder_intro_description),
                )
            }
            // Modifier order matters here: the 250 dp height includes the 20 dp top and bottom
            // padding, so the clipped image area is about 210 dp tall.
            PulseImage(
                modifier = Modifier
                    .height(250.dp)
                    .padding(vertical = 20.dp)
                    .clip(MaterialTheme.shapes.large),
                drawableResId = R.drawable.pelvabex_flightrecorder_phone_shake,
                contentDescription = stringResource(R.string.pelvabex_flightrecorder_phone_shake)
            )
            ActionButton(
                onClick = { dismissSheet(scope, sheetState, onDismiss, sheetVisibleState, introShownState) },
                modifier = Modifier.padding(top = 10.dp, bottom = 10.dp),
                text = stringResource(R.string.pelvabex_flightrecorder_okay)
            )
            ActionButton(
                onClick = { openHelpPage(uriHandler) },
                modifier = Modifier,
                contentColor = onBackgroundColor,
                backgroundColor = backgroundColor,
                text = stringResource(R.string.pelvabex_flightrecorder_show_me_how)
            )
        }
    }

    companion object {
        fun dismissSheet(
            scope: CoroutineScope,
            sheetState: SheetState,
            onDismiss: () -> Unit,
            sheetVisibleState: MutableState<Boolean>,
            introShownState: MutableState<Boolean>
        ) {
            // The dismissal runs in a coroutine on the supplied scope, so this call returns at
            // once and SheetDismissAction.dismiss runs later. If the scope is already cancelled,
            // the body never runs.
            scope.launch { SheetDismissAction(sheetState, onDismiss, sheetVisibleState, introShownState).dismiss() }
        }

        fun openHelpPage(uriHandler: UriHandler) {
            // The address is a fixed string, so changing the help page means editing this line.
            // The supplied UriHandler decides how the link is opened.
            uriHandler.openUri("https://help.vendor.example/using-flightrecorder")

        }
    }
}
