package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Binds a ViewModelHolder to the feedback sheet; badgeCount is passed through unchanged, so null
 * reaches the sheet as null.
 */
internal class MainViewContent(private val sdk: ViewModelHolder, private val badgeCount: Int?) {

    @Composable
    fun renderContent(
        navBarPadding: PaddingValues, slideUpFromBottom: Boolean
    ) {
        Main(
            navBarPadding = navBarPadding,
            enabled = slideUpFromBottom,
            onDismiss = { dismiss(sdk) },
            disableSdk = { updateStatus(sdk) },
            initialSurveyId = badgeCount
        )
    }

    companion object {
        private fun dismiss(viewModel: ViewModelHolder) {
            viewModel.onDismiss()
        }

        private fun updateStatus(viewModel: ViewModelHolder) {
            // Forces a refresh so a status request from the sheet is never skipped.
            viewModel.updateSdkStatusAndConfiguration(optOut = true)
        }
    }

}
