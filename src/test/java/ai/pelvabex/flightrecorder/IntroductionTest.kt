/*
 * Checks that the introduction appears on a first launch of ExampleHostActivity and that its help
 * button starts a view intent. It then checks that, after okay, the settings store records the
 * first launch, so a newly built activity no longer shows the introduction.
 */
package ai.pelvabex.flightrecorder

import ai.pelvabex.flightrecorder.stubs.ApiStub
import android.content.Intent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroductionTest {
    private val stub = ApiStub()
    private val app = RuntimeEnvironment.getApplication()
    private val sdkInfo = SettingsStore.getInstance(app).dataStore

    @Before
    fun firstLaunch() {
        System.setProperty("flightrecorder.api.baseUrl", stub.baseUrl)
        // A default settings instance makes this run a first launch for the host.
        runBlocking { sdkInfo.updateData { DraftState.getDefaultInstance() } }
    }

    @After
    fun stopStub() = stub.close()

    @Test
    fun introductionShowsOnFirstLaunchAndNotAfterOkay() {
        val title = app.getString(R.string.pelvabex_flightrecorder_intro_title)
        val first = Robolectric.buildActivity(ExampleHostActivity::class.java).setup()
        val activity = first.get()
        idleUntil { title in shownTexts(activity) }

        tap(activity, app.getString(R.string.pelvabex_flightrecorder_show_me_how))
        // Robolectric records the started activity instead of launching it, so the help intent can
        // be read back here.
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("https://help.vendor.example/using-flightrecorder", help.dataString)

        tap(activity, app.getString(R.string.pelvabex_flightrecorder_okay))
        // The test waits for the stored flag as well as the hidden title, because the next
        // activity is judged against what the store holds.
        idleUntil { title !in shownTexts(activity) && runBlocking { sdkInfo.data.first().firstLaunchStatus } }
        first.pause().stop().destroy()

        val next = Robolectric.buildActivity(ExampleHostActivity::class.java).setup().get()
        settle()
        assertFalse(title in shownTexts(next))
    }
}
