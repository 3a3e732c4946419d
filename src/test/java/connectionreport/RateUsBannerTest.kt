package connectionreport

import android.content.Intent
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.free.vpn.screens.main.MeldaZoActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.quarato.feature.help.presentation.activity.HelpActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import backend.Backend
import vpnengines.loopUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import serverlocations.startBackend
import serverlocations.stopBackend
import java.time.Duration

/**
 * With the remote rate-us setting on, the connection report shows its rate-us banner; the user's stars
 * open the store page with a thank-you, or the FAQ for fewer stars; either answer closes the banner, and
 * the rating keeps it off the next report.
 */
@RunWith(RobolectricTestRunner::class)
class RateUsBannerTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun stopEarlierKoin() {
            stopKoin()
        }
    }

    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The value as Firebase activates a fetched remote config: into its activated configs. */
    private fun activateRemoteConfig(values: Map<String, String>) {
        val config = FirebaseRemoteConfig.getInstance()
        val activated = FirebaseRemoteConfig::class.java.getDeclaredField("activatedConfigsCache")
            .apply { isAccessible = true }.get(config) as ConfigCacheClient
        val put = activated.put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
        while (!put.isComplete) Thread.sleep(10)
        assertTrue(put.isSuccessful)
    }

    private fun startedService(action: String): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return serverlocations.awaitStartedServices(action).single { it.action == action }
    }

    /** Connects from the home screen; the report that opens, once its banner check is answered. */
    private fun connectedReport(): MeldaZoActivity {
        activateRemoteConfig(
            mapOf(
                "manage_rate_us_config" to """{
                    "customRateUsBannerOnConnectConfig": {"isEnabled": true, "blacklistedCountries": [], "blacklistedLocales": []},
                    "customRateUsBannerOnDisconnectConfig": {"isEnabled": true, "blacklistedCountries": [], "blacklistedLocales": []}}""",
            ),
        )
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        // the device's country, from its SIM (the banner is not offered in some countries)
        val telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).setSimCountryIso("us")
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(1)
        main.findViewById<View>(R.id.connect_button).performClick()
        idleFor(1)
        service = Robolectric.buildService(VpnControlService::class.java, startedService("com.quarato.ACTION_START_CONNECTION"))
            .create().startCommand(0, 1)
        loopUntil { main.findViewById<TextView>(R.id.status).text.toString() == "Connected" }
        return report { it.findViewById<RatingBar>(R.id.rating_item_bar) != null }
    }

    private lateinit var main: MainActivity
    private lateinit var service: ServiceController<VpnControlService>

    /** The report the home screen opened, once [ready] (the rate-us gate is read off the main thread). */
    private fun report(ready: (MeldaZoActivity) -> Boolean): MeldaZoActivity {
        loopUntil { shadowOf(main).peekNextStartedActivity() != null }
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MeldaZoActivity::class.java.name, intent.component?.className)
        val report = Robolectric.buildActivity(MeldaZoActivity::class.java, intent).setup().get()
        loopUntil { ready(report) }
        return report
    }

    private fun rate(report: MeldaZoActivity, stars: Float) {
        val bar = report.findViewById<RatingBar>(R.id.rating_item_bar)
        // as the user's touch reports it
        bar.onRatingBarChangeListener.onRatingChanged(bar, stars, true)
        idleFor(1)
        loopUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    }

    @Test
    fun theReportShowsTheBannerWhoseFiveStarsOpenTheStorePage() {
        val report = connectedReport()
        assertTrue(report.findViewById<View>(R.id.secondaryFragment).isShown)
        assertEquals("Enjoying the app?", report.findViewById<TextView>(R.id.rating_item_title).text.toString())
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit

        rate(report, 5f)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("market://details?id=${report.packageName}", store?.dataString)
        assertEquals("Thank you for your rating!", ShadowToast.getTextOfLatestToast())
        // the banner's answer closes it, and the card's other banners take its place
        assertFalse(report.findViewById<View>(R.id.secondaryFragment).isShown)
        assertEquals(null, report.findViewById<RatingBar>(R.id.rating_item_bar))
        assertEquals("Go Premium", report.findViewById<View>(R.id.includeCard).findViewById<TextView>(R.id.titleView).text.toString())

        // rated from a report: the next report (the user's disconnection) offers no banner within the setting's day
        main.findViewById<View>(R.id.connect_button).performClick()
        service.withIntent(startedService("com.quarato.ACTION_STOP_CONNECTION")).startCommand(0, 2)
        val stopped = report { it.findViewById<View>(R.id.includeCard).isShown }
        assertEquals("DISCONNECT", stopped.intent.action)
        assertTrue(stopped.findViewById<View>(R.id.includeCard).isShown)
        assertEquals(null, stopped.findViewById<RatingBar>(R.id.rating_item_bar))
    }

    @Test
    fun fewerStarsOpenTheFaq() {
        val report = connectedReport()
        rate(report, 2f)
        val help = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, help?.component?.className)
    }
}
