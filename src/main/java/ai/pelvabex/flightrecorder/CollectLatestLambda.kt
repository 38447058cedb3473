/*
 * Collects the owner's draftsFlow through collectLatest into DraftListUpdater2, cancelling an
 * unfinished update whenever a newer drafts value arrives.
 */
package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CollectLatestLambda(
    private val owner: RecordingViewModel2,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.draftsFlow.collectLatest(DraftListUpdater2(owner))
    }

}
