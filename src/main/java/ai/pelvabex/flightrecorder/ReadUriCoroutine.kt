package ai.pelvabex.flightrecorder

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.first

/**
 * Suspends until the first state that is accepted for the given `context` and `uri`.
 */
internal suspend fun DraftViewModel3.readUri(context: Context, uri: Uri) {
    // first stops collecting at the first state for which handleState returns true; states never
    // accepted keep this suspended.
    draftState.first { state -> DraftUploadTask(this, context, uri).run(state) }
}
