/*
 * Replaces the owner's container content with a video error view showing the given error code.
 */
package ai.pelvabex.flightrecorder

import androidx.compose.foundation.layout.PaddingValues

class VideoErrorViewEffect(
    private val owner: ViewModelHolder,
    private val errorCode: String
) {
    fun apply() {
        owner.clearContent(owner.containerId)
        // The padding and flag arguments are ignored.
        owner.setContent({ navBarPadding: PaddingValues, _: Boolean ->
            owner.VideoErrorView(errorCode)
        }, owner.containerId)
    }
}
