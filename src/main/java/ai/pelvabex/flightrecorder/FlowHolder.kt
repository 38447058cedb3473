/*
 * Keeps one process-wide flow of stored survey results, read from the application context's data
 * store. getInstance locks on lock and rechecks the volatile instance, so concurrent first calls
 * share one holder. Read errors of the store reach CatchIoErrorLambda through catch.
 */
package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

class FlowHolder(dataStore: DataStore<Map<String, SurveyResult>>) {

    private val dataFlow: Flow<Any?> = dataStore.data.catch(CatchIoErrorLambda())

    fun getResultFlow(): Flow<Any?> = dataFlow

    companion object {
        @JvmField
        val lock = LockObject()

        @Volatile
        @JvmField
        var instance: FlowHolder? = null

        @JvmStatic
        fun getInstance(context: Context): FlowHolder =
            instance ?: synchronized(lock) {
                instance ?: FlowHolder(context.applicationContext.surveyResultDataStore).also { instance = it }
            }
    }
}
