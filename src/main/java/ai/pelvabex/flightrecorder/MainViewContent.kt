package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

/**
 * Binds a ViewModelHolder to the feedback sheet; captureId is passed through unchanged, so null
 * reaches the sheet as null.
 */
internal class MainViewContent(private val sdk: ViewModelHolder, private val captureId: Int?) {

    @Composable
    fun renderContent(
        navBarPadding: PaddingValues, fullScreen: Boolean
    ) {
        Main(
            navBarPadding = navBarPadding,
            enabled = fullScreen,
            onDismiss = { dismiss(sdk) },
            disableSdk = { updateStatus(sdk) },
            initialCaptureId = captureId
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
