/*
 * Renders the feedback entry screen from the state of an ItemsListViewModel: while that state
 * reports loading it shows only a centered spinner, otherwise a scrollable column of headings, two
 * feedback cards, a saved-drafts button, a cancel button and a shake-device switch. The view
 * model's uiState flow is collected as Compose state, so every new state recomposes the screen.
 * Navigation goes through the passed NavHostController using the string routes "reportBug",
 * "suggestImprovement" and "savedDraftList", which must match destinations in its graph. Closing
 * and disabling the shake gesture are handed back to the caller through callbacks.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import ai.pelvabex.flightrecorder.R

/**
 * onDisableShakeDevice defaults to a no-op, so a caller that omits it gets a switch whose toggling
 * has no effect beyond the switch itself.
 */
@Composable
public fun ProvideFeedback(
    navHostController: NavHostController,
    fullScreen: Boolean,
    onClose: () -> Unit,
    onDisableShakeDevice: () -> Unit = { },
) {
    val context = LocalContext.current
    // viewModel() returns the instance already held by the nearest ViewModelStoreOwner across
    // recompositions; the factory is used only when no instance exists yet.
    val viewModel: ItemsListViewModel = viewModel(factory = ViewModelFactory(context))
    // Reading .value subscribes this composable to the flow, so each emitted state triggers
    // recomposition with the new loading flag, draft list and live-draft flag.
    val uiState = viewModel.uiState.collectAsState().value
    // Computed once so the saved-drafts button's outline and text colour agree.
    val isDraftListEmpty = uiState.draftList.isEmpty()

    // The fixed 410dp height gives the spinner a box of set size to centre in instead of shrinking
    // to the indicator's own size.
    if (uiState.isLoading) {
        Column(
            modifier = Modifier
                .height(410.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        // Modifier order matters here: scrolling wraps the padding, so the 20dp side margins
        // scroll with the content, and the background is applied inside the padding, so those
        // margins are not painted.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .background(MaterialTheme.colorScheme.background),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The headline is built by joining two resources, e.g. the feedback title followed by
            // a separate question-mark string.
            ReportTextLabel(
                null,
                stringResource(R.string.pelvabex_flightrecorder_provide_feedback) +
                        stringResource(R.string.pelvabex_flightrecorder_question_mark),
                TypographyStyle.HEADLINE_MEDIUM_BOLD
            )

            ReportTextLabel(
                null,
                stringResource(R.string.pelvabex_flightrecorder_feedback_content),
                TypographyStyle.BODY_SMALL
            )

            // Both cards are enabled only while hasLiveDraft is true; when it is false their
            // onClick navigation does not fire.
            PulseCard(
                onClick = { navHostController.navigate("reportBug") },
                icon = R.drawable.pelvabex_flightrecorder_bug_icon,
                title = stringResource(R.string.pelvabex_flightrecorder_report_bug),
                enabled = uiState.hasLiveDraft,
                description = stringResource(R.string.pelvabex_flightrecorder_bug_content),
            )

            PulseCard(
                onClick = { navHostController.navigate("suggestImprovement") },
                icon = R.drawable.pelvabex_flightrecorder_add_frame_icon,
                title = stringResource(R.string.pelvabex_flightrecorder_suggest_improvement),
                enabled = uiState.hasLiveDraft,
                description = stringResource(R.string.pelvabex_flightrecorder_suggest_content),
            )

            // With 3 saved drafts the suffix is " (3)", so the label reads as the base text plus "
            // (3)"; with none it is empty and no count is shown.
            val draftCountSuffix = if (uiState.draftList.isEmpty()) "" else " (${uiState.draftList.size})"
            
            // Navigation to the draft list happens whether or not drafts exist; only the styling
            // changes, outlined with the primary colour when drafts exist and teal without an
            // outline when the list is empty.
            SubmitButton(
                onClick = { navHostController.navigate("savedDraftList") },
                modifier = Modifier
                    .padding(vertical = 10.dp),
                isOutlined = !isDraftListEmpty,
                borderColor = MaterialTheme.colorScheme.background,
                backgroundColor = MaterialTheme.colorScheme.background,
                textColor = if (isDraftListEmpty) ThemeColors.teal else MaterialTheme.colorScheme.primary,
                text = stringResource(R.string.pelvabex_flightrecorder_view_saved_drafts) + draftCountSuffix,
            )

            // Cancel only invokes onClose and does not navigate, leaving dismissal to the caller.
            SubmitButton(
                onClick = onClose,
                borderColor = MaterialTheme.colorScheme.background,
                textColor = MaterialTheme.colorScheme.onBackground,
                text = stringResource(R.string.pelvabex_flightrecorder_cancel),
            )

            Divider(
                modifier = Modifier
                    .padding(vertical = 10.dp),
                thickness = 2.dp,
                color = ThemeColors.teal
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the text column all width the switch does not take, so the
                // switch keeps its natural size at the row's end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ReportTextLabel(
                        null,
                        stringResource(R.string.pelvabex_flightrecorder_shake_device_feedback),
                    )

                    ReportTextLabel(
                        null,
                        stringResource(R.string.pelvabex_flightrecorder_toggle_off_feature),
                        TypographyStyle.BODY_SMALL
                    )
                }

                // The callback runs on every toggle, whichever state the switch moves to.
                PulseSwitch(
                    onCheckedChange = { _ ->
                        onDisableShakeDevice()
                    },
                )
            }
        }
    }
}
