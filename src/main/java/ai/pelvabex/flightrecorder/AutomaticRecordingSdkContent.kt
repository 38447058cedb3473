/*
 * Builds the confirmation UI for the SDK. Confirming calls
 * owner.updateSdkStatusAndConfiguration(false), and dismissing calls owner.onDismiss().
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable

class AutomaticRecordingSdkContent(
    private val owner: ViewModelHolder
) {
    @Composable
    fun content(navBarPadding: PaddingValues) {
        composeEnableConfirmation(
            navBarPadding = navBarPadding,
            enableSdk = {
                owner.updateSdkStatusAndConfiguration(false)
            },
            onDismiss = {
                owner.onDismiss()
            }
        )
    }
}
