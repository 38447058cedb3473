/*
 * Shows the introduction screen. When it is dismissed, notifies the holder, starts a data reset in
 * the view model's scope and hides the introduction through the holder's state.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class IntroductionViewContent(
    private val holder: ViewModelHolder
) {

    companion object {

        /**
         * The reset is launched asynchronously, so showIntroduction becomes false before the reset
         * finishes.
         */
        fun dismissIntroduction(
            holder: ViewModelHolder
        ) {
            holder.onDismiss()
            holder.viewModel.viewModelScope.launch {
                ResetDataCoroutine(holder.viewModel).run()
            }
            holder.state.showIntroduction = false
        }
    }

    @Composable
    operator fun invoke(navBarPadding: PaddingValues) {

        IntroductionView(
            navBarPadding = navBarPadding,
            onDismiss = { dismissIntroduction(holder = holder) }
        )
    }
}
