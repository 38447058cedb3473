/*
 * Tests the once-a-day check against the API stub, using device id device-1, which setUp stores as
 * the user identifier. Creating the host with a timestamp a day old and an active user makes the
 * check ask the active-user path and renew the timestamp. A timestamp an hour old, or an opted-out
 * user, leads to no request. An inactive user is asked about but keeps the old timestamp.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.provider.Settings
import androidx.activity.ComponentActivity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DailyCheckTest {
    private val stub = ApiStub()
    private val app = RuntimeEnvironment.getApplication()
    private val settings = SettingsStore.getInstance(app)
    private val activeUserPath = "GET ${FlightRecorderClient.ACTIVE_USER_PATH}device-1"
    /**
     * A timestamp exactly 24 hours (86,400,000 ms) in the past.
     */
    private val dayAgo = System.currentTimeMillis() - 86_400_000L

    @Before
    fun setUp() = runBlocking {
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        ConstantsHolder.apiKey = "example-app-key"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // The identifier that an earlier start stored, which the store restores as its currentId.
        DraftStore.getInstance(app).dataStore.updateData { it.toBuilder().apply { setUserIdentifier("device-1") }.build() }
        // Waits for the store to restore the identifier, so that the checks run with currentId
        // already set.
        idleUntil { DraftStore.getInstance(app).currentId == "device-1" }
    }

    @After
    fun tearDown() = runBlocking {
        // A stored identifier would have later hosts ask the stub on their own.
        DraftStore.getInstance(app).dataStore.updateData { it.toBuilder().apply { setUserIdentifier("") }.build() }
        // Leaves a fresh timestamp so that a later host does not run the daily check.
        settings.dataStore.updateData { it.toBuilder().setActiveTimestamp(System.currentTimeMillis()).build() }
        stub.close()
    }

    private suspend fun storeSdkInfo(optedOut: Boolean, activeTimestamp: Long) =
        settings.dataStore.updateData { it.toBuilder().setIsSdkOptedOut(optedOut).setActiveTimestamp(activeTimestamp).build() }

    @Test
    fun creatingTheHostADayLaterAsksTheStubAndRenewsTheTimestampOfAnActiveUser() {
        runBlocking { storeSdkInfo(false, dayAgo) }
        stub.activeUsers += "device-1"
        Robolectric.buildActivity(ExampleHostActivity::class.java).setup()
        // Waits up to 10 s for the stored timestamp to pass dayAgo, which is the sign that the
        // check renewed it.
        runBlocking { withTimeout(10_000) { settings.dataFlow.first { it.activeTimestamp > dayAgo } } }
        assertTrue(activeUserPath in stub.requests)
    }

    @Test
    fun withinADayOrOptedOutNothingIsAskedAndAnInactiveUserIsNotRenewed() = runBlocking {
        AppInfoLoader.initAppInfo(Robolectric.buildActivity(ComponentActivity::class.java).create().get())
        // Builds the view model directly, so only the ExpiryCheck calls below can reach the stub.
        val viewModel = RecordingViewModel(settings, DraftStore.getInstance(app))
        // One hour old, so the check falls within the day and asks nothing.
        storeSdkInfo(false, System.currentTimeMillis() - 3_600_000L)
        ExpiryCheck(viewModel)(this)
        storeSdkInfo(true, dayAgo)
        ExpiryCheck(viewModel)(this)
        assertEquals(emptyList<String>(), stub.requests.toList())

        storeSdkInfo(false, dayAgo)
        // The reset runs in this scope, so coroutineScope waits for the answer.
        coroutineScope { ExpiryCheck(viewModel)(this) }
        assertEquals(listOf(activeUserPath), stub.requests.toList())
        // This test's stub lists no active users, so the timestamp stays at dayAgo.
        assertEquals(dayAgo, settings.dataFlow.first().activeTimestamp)
    }
}
