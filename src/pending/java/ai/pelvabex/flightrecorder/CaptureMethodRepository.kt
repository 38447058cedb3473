package ai.pelvabex.flightrecorder

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

/**
 * One instance per process via getInstance; later calls ignore their dataStore argument.
 */
internal class CaptureMethodRepository(private val dataStore: DataStore<Preferences>) {

    companion object {
        @Volatile
        private var instance: CaptureMethodRepository? = null

        fun getInstance(dataStore: DataStore<Preferences>): CaptureMethodRepository {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside stops two threads each building an instance.
            return instance ?: synchronized(this) {
                instance ?: CaptureMethodRepository(dataStore).also { instance = it }
            }
        }
    }

    init {
        // This flow is built but never collected, so the catch handler here does not run.
        dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    LogUtil.logException("CaptureMethodRepository", exception)
                    emit(emptyPreferences())
                } else {
                    LogUtil.logException("CaptureMethodRepository", exception as Exception)
                    throw exception
                }
            }
    }

    suspend fun fetchCaptureMethod(appId: String): Result<List<CaptureMethod>> {
        val endpoint = "/flight-recorder/capture-method/app/$appId"

        // The request URL is the fixed host plus the endpoint path.
        val config = ApiClientConfig(appId, "https://api.service.example$endpoint")

        // The network call runs on the IO dispatcher; saving and logging run on the caller's
        // context after it returns.
        return withContext(Dispatchers.IO) {
            FetchItemsCoroutine(config).run()
        }.also { list ->
            if (list.isSuccess) {
                list.getOrNull()?.let { saveCaptureMethod(it) }
            } else {
                list.exceptionOrNull()?.let {
                    LogUtil.logException("CaptureMethodRepository", it as Exception)
                }
            }
        }
    }

    /**
     * Clears every stored preference, not only CAPTURE_METHODS, then writes the list as kebab-case
     * strings. The two separate updates mean a reader can briefly see empty preferences between
     * them.
     */
    private suspend fun saveCaptureMethod(captureMethod: List<CaptureMethod>) {
        dataStore.updateData {
            it.toMutablePreferences().apply { clear() }
        }

        dataStore.updateData {
            it.toMutablePreferences().apply {
                this[CAPTURE_METHODS] =
                    captureMethod.map { method: CaptureMethod -> method.toKabobCase() }
            }
        }
    }

}
