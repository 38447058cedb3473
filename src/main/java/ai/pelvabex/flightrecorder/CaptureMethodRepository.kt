package ai.pelvabex.flightrecorder

import android.content.Context
import androidx.datastore.core.DataStore
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

/**
 * One instance per process via getInstance; later calls ignore their context argument.
 */
internal class CaptureMethodRepository(val dataStore: DataStore<List<CaptureMethod>>) {

    companion object {
        @Volatile
        private var instance: CaptureMethodRepository? = null

        fun getInstance(context: Context): CaptureMethodRepository {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside stops two threads each building an instance.
            return instance ?: synchronized(this) {
                instance ?: CaptureMethodRepository(context.captureMethodsDataStore).also { instance = it }
            }
        }
    }

    init {
        // This flow is built but never collected, so the catch handler here does not run.
        dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    LogUtil.logException("CaptureMethodRepository", exception)
                    emit(emptyList())
                } else {
                    LogUtil.logException("CaptureMethodRepository", exception as Exception)
                    throw exception
                }
            }
    }

    suspend fun fetchCaptureMethod(apiKey: String): Result<List<CaptureMethod>> {
        val endpoint = "/flight-recorder/capture-method/app/$apiKey"

        // The request URL is the API base URL setting plus the endpoint path.
        val config = ApiClientConfig(apiKey, ApiClientConfig.baseUrl + endpoint)

        // The network call runs on the IO dispatcher; saving and logging run on the caller's
        // context after it returns.
        return withContext(Dispatchers.IO) {
            FetchItemsCoroutine(config, emptyMap(), emptyMap())()
        }.also { result ->
            if (result.isSuccess) {
                result.getOrNull()?.let { saveCaptureMethod(it) }
            } else {
                result.exceptionOrNull()?.let {
                    LogUtil.logException("CaptureMethodRepository", it as Exception)
                }
            }
        }
    }

    /**
     * Clears the stored list, then writes the new one. The two separate updates mean a reader can
     * briefly see an empty list between them.
     */
    private suspend fun saveCaptureMethod(captureMethods: List<CaptureMethod>) {
        dataStore.updateData {
            emptyList()
        }

        dataStore.updateData {
            captureMethods
        }
    }

}
