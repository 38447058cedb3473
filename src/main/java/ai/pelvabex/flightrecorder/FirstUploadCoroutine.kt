/*
 * Runs one upload attempt when the draft state first emits. first stops at the first record for
 * which DraftUploadCoroutine.run returns true, and that run returns true on every path.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class FirstUploadCoroutine(
    private val manager: DraftViewModel3,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        manager.draftState.first { record ->
            DraftUploadCoroutine(manager, context).run(record)
        }
    }
}
