/*
 * Starts the SDK against the local ApiStub. One test launches ExampleHostActivity with no stored
 * capture methods and a current daily-check timestamp. It expects the host to make a single GET
 * and store exactly the methods the stub served. The other fakes SDK_INT 36 and expects
 * FlightRecorderSdk to register no lifecycle observer and to create no screenshot detector.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val stub = ApiStub()

    @Before
    fun pointAtStub() {
        // Set before any SDK object is built, so its requests go to this test's stub.
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
    }

    @After
    fun stopStub() = stub.close()

    @Test
    fun exampleHostFetchesAndStoresTheCaptureMethods() {
        runBlocking {
            // Cleared so that waiting for a non-empty list below only succeeds after a fresh
            // fetch.
            CaptureMethodRepository.getInstance(RuntimeEnvironment.getApplication()).dataStore.updateData { emptyList() }
            // Checked on its last day, so the daily check (DailyCheckTest) asks nothing.
            SettingsStore.getInstance(RuntimeEnvironment.getApplication()).dataStore
                .updateData { it.toBuilder().setActiveTimestamp(System.currentTimeMillis()).build() }
        }

        val activity = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        val stored = runBlocking {
            // Times out after 10 s, so a fetch that never lands fails the test instead of hanging
            // it.
            withTimeout(10_000) { activity.captureMethodsDataStore.data.first { it.isNotEmpty() } }
        }

        // The stub's JSON for the key is decoded, so the stored list is compared as values.
        val served = Json.decodeFromString<List<CaptureMethod>>(stub.captureMethods.getValue("example-app-key").toString())
        assertEquals(served, stored)
        assertEquals(listOf(ActionType.Shake, ActionType.Screenshot, ActionType.Custom, ActionType.Custom), stored.map { it.actionType })
        // Exactly one request, so the start made no other API calls.
        assertEquals(listOf("GET /flight-recorder/capture-method/app/example-app-key"), stub.requests)
    }

    @Test
    fun unsupportedApiLevelRegistersNothing() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).create().get()
        val lifecycle = activity.lifecycle as LifecycleRegistry
        // Counted before the SDK is built, so any observer it adds shows as a difference.
        val observers = lifecycle.observerCount
        val sdkInt = Build.VERSION.SDK_INT
        // Restored in finally even if the constructor throws, so later tests in the same process
        // see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 36)
        val sdk = try {
            FlightRecorderSdk(activity, lifecycle, activity, "example-app-key")
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdkInt)
        }
        assertEquals(observers, lifecycle.observerCount)
        assertNull(sdk.screenshotDetector)
    }
}
