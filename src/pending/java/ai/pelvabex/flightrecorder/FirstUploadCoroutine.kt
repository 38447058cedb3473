package ai.pelvabex.flightrecorder

import android.content.Context
import kotlinx.coroutines.flow.first

class FirstUploadCoroutine(
    private val manager: DraftViewModel3,
    private val context: Context,
) {
    suspend fun run() {
        // first stops collecting at the first record for which the run returns true, so only one
        // draft record is handled.
        manager.getDraftState().first { record ->
            DraftUploadCoroutine(manager, context).run(record)
        }
    }
}
