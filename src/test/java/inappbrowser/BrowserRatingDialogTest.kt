/*
 * Tests when the browser shows its rate-us dialog. openBrowser fixes the device id and SIM
 * country, then writes a rating setting straight into Firebase Remote Config's activated cache,
 * with the home-screen gate on or off. It then builds the browser, posts the trigger screen's
 * fragment result, and either waits for the dialog or idles for a fixed time. With the gate on,
 * the dialog must be in its share form, and five stars must start a chooser that shares the app's
 * store page. With the gate off, no dialog may appear.
 */
package inappbrowser

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import app.rateus.RateUsDialogFragment
import com.free.vpn.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.quarato.feature.browser.presentation.browser.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The browser's rating dialog: when the trigger screen's result comes back to the browser and the home screen's
 * rating gate is open (its remote setting on), the rate-us dialog shows in its share form.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserRatingDialogTest {

    /**
     * Runs once before the class, so a Koin context left by an earlier test class does not stop
     * the first browser from starting its own.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun stopEarlierKoin() {
            stopKoin()
        }
    }

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    /**
     * Moves the main looper's clock ahead 500 ms, so delayed tasks due in that span run too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Reads the private activated cache through reflection and stores the values in it, so the
     * config reports them as activated without any fetch.
     */
    private fun activateRemoteConfig(values: Map<String, String>) {
        val config = FirebaseRemoteConfig.getInstance()
        val activated = FirebaseRemoteConfig::class.java.getDeclaredField("activatedConfigsCache")
            .apply { isAccessible = true }.get(config) as ConfigCacheClient
        val put = activated.put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
        // put returns a task; the loop polls until it completes, and the next line then requires
        // that it succeeded.
        while (!put.isComplete) Thread.sleep(10)
        assertTrue(put.isSuccessful)
    }

    private fun openBrowser(homeDialogOn: Boolean): BrowserActivity {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        // The SIM country is "us", and the setting below lists no blacklisted countries or
        // locales, so only isEnabled decides the gate.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("us")
        activateRemoteConfig(
            mapOf(
                "manage_rate_us_config" to """{"customRateUsBannerOnHomeScreenConfig": {"isEnabled": $homeDialogOn,
                    "blacklistedCountries": [], "blacklistedLocales": []}}""",
            ),
        )
        val browser = Robolectric.buildActivity(BrowserActivity::class.java).setup().get()
        // After this idle, the trigger's result is posted. With the gate on, the test loops until
        // the dialog is found; with the gate off, it idles 50 times with a 100 ms sleep each,
        // because a dialog could only appear after the value is read.
        idle()
        // the trigger screen goes back to the browser with its result
        browser.supportFragmentManager.setFragmentResult("trigger.DialogTriggerScreen", Bundle())
        // the remote value is read off the main thread (the gate closed, nothing shows within a few seconds)
        if (homeDialogOn) vpnengines.loopUntil { dialogOf(browser) != null } else repeat(50) { idle(); Thread.sleep(100) }
        return browser
    }

    /**
     * Finds the dialog by the tag of its class name; the result is null while none is shown.
     */
    private fun dialogOf(browser: BrowserActivity) =
        browser.supportFragmentManager.findFragmentByTag(RateUsDialogFragment::class.java.name) as DialogFragment?

    @Test
    fun theTriggersResultShowsTheRatingDialogWhoseFiveStarsShareTheApp() {
        val browser = openBrowser(homeDialogOn = true)
        val dialog = dialogOf(browser)!!
        // The dialog was opened in its share form.
        assertEquals(true, dialog.requireArguments().getBoolean("ARG_FROM_SHARE"))
        // Drains the intents queued so far, so the next one read is the one the rating starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit

        val bar = dialog.requireDialog().findViewById<RatingBar>(R.id.rating_bar)
        // as the user's touch reports it
        bar.onRatingBarChangeListener.onRatingChanged(bar, 5f, true)
        // Lets the rating's handling run before waiting for the activity it starts.
        idle()
        vpnengines.loopUntil { shadowOf(browser).peekNextStartedActivity() != null }
        val shared = shadowOf(browser).nextStartedActivity
        // The chooser wraps an intent whose text is the store page for this app's package name.
        assertEquals(Intent.ACTION_CHOOSER, shared?.action)
        assertEquals(
            "https://play.google.com/store/apps/details?id=${browser.packageName}",
            (shared?.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java))?.getStringExtra(Intent.EXTRA_TEXT),
        )
    }

    @Test
    fun withTheGateClosedNoDialogShows() {
        val browser = openBrowser(homeDialogOn = false)
        // After the fixed idling in openBrowser, no dialog fragment exists.
        assertNull(dialogOf(browser))
    }
}
