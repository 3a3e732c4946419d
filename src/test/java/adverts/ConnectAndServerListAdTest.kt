package adverts

import vpnengines.awaitValue
import vpnengines.loopUntil
import android.content.Intent
import android.os.Looper
import android.view.View
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.google.android.gms.ads.AdActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import eldador.InAppMessageState
import messaging.InAppMessageChannel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * The connect's interstitial: a connection the user starts shows the cached interstitial over the connect screen while
 * it starts; then leaving the server list shows its exit interstitial, due since another ad screen's event came in, in
 * the ad's own activity once the list is gone. Close closes each.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectAndServerListAdTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    @After
    fun stop() { stopKoin() }

    private fun startedServices(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.toList()
    }

    /** Taps connect (the VPN allowed before) and waits for the interstitial; returns it. */
    private fun connect(main: MainActivity): AdActivity {
        main.findViewById<View>(R.id.connect_button).performClick()
        return awaitAdActivity()
    }

    /** Agrees to the privacy policy, opens the home screen and allows notifications when it asks (as a first run does). */
    private fun openHome(): MainActivity {
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        vpnengines.awaitPolicyAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { shadowOf(main).lastRequestedPermission != null }
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        return main
    }

    @Test
    fun aConnectionShowsTheInterstitialWhileItStarts() {
        val main = openHome()
        cacheAnInterstitial("connect-unit")

        val ad = connect(main)
        assertTrue(texts(ad.window.decorView).contains("Ad"))
        assertTrue(startedServices().any { it.action == "com.quarato.ACTION_START_CONNECTION" })
        ad.close()
        assertTrue(ad.isFinishing)
    }

    @Test
    fun leavingTheServerListAfterAnotherAdShowsItsExitInterstitial() {
        val main = openHome()
        cacheAnInterstitial("connect-unit")
        connect(main).close()
        cacheAnInterstitial("exit-unit")

        main.findViewById<View>(R.id.fastest_location).performClick()
        val opened = awaitValue { shadowOf(main).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == ServerListActivity::class.java.name } }
        val list = Robolectric.buildActivity(ServerListActivity::class.java, opened).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // An in-app message holds the ad back until the list, which has finished, is destroyed.
        GlobalContext.get().get<InAppMessageChannel>().send(InAppMessageState.Showing)
        list.get().onBackPressedDispatcher.onBackPressed()
        loopUntil { list.get().isFinishing }
        list.pause().stop().destroy()
        GlobalContext.get().get<InAppMessageChannel>().send(InAppMessageState.Dismissed)

        val exitAd = awaitAdActivity()
        assertTrue(texts(exitAd.window.decorView).contains("Ad"))
        exitAd.close()
        assertTrue(exitAd.isFinishing)
    }
}
