package ai.pelvabex.flightrecorder

import kotlinx.coroutines.CoroutineScope

/*
 * Stand-in for the start of the SDK until the triggers are joined: the sheet trigger, only as far
 * as the start calls it. ViewModelObserveLambda.kt in src/pending replaces it.
 */

internal class ViewModelObserveLambda(private val holder: ViewModelHolder, private val count: Int?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
    }
}
