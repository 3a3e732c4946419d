package hads

import jengines.loopUntil
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import org.junit.After
import org.junit.Assert.assertNotSame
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

/**
 * The connect's interstitial: a connection the user starts shows the cached interstitial over the connect screen while
 * it starts; then leaving the server list shows its exit interstitial, due since another ad screen's event came in.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectAndServerListAdTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    @After
    fun stop() { stopKoin() }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** An interstitial loaded through the SDK goes into the AdMob cache (the loading cycle waits for the privacy policy). */
    private fun cacheAnInterstitial(unit: String) {
        InterstitialAd.load(RuntimeEnvironment.getApplication(), unit, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                GlobalContext.get().get<EventHandler>().saveAds(SupportedMediationPlatform.AD_MOB, AdType.FullScreenAd(ad))
            }
            override fun onAdFailedToLoad(error: LoadAdError) = throw AssertionError(error.toString())
        })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startedServices(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.toList()
    }

    /** The showing ad placeholder, if one shows. */
    private fun showingAd(): Dialog? = ShadowDialog.getLatestDialog()
        ?.takeIf { it.isShowing && views(it.window!!.decorView).any { v -> v is Button && v.text.toString() == "Close" } }

    /** Taps connect (the VPN allowed before) and waits for the interstitial; returns it. */
    private fun connect(main: MainActivity): Dialog {
        main.findViewById<View>(R.id.connect_button).performClick()
        loopUntil { showingAd() != null }
        return showingAd()!!
    }

    private fun close(ad: Dialog) {
        views(ad.window!!.decorView).first { it is Button && it.text.toString() == "Close" }.performClick()
        loopUntil { !ad.isShowing }
    }

    /** Agrees to the privacy policy, opens the home screen and allows notifications when it asks (as a first run does). */
    private fun openHome(): MainActivity {
        ShadowVpnService.setPrepareResult(null)
        parts.goOnline()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        jengines.awaitPolicyAgreed()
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
        assertTrue(ad.isShowing)
        assertTrue(views(ad.window!!.decorView).any { it is TextView && it.text.toString() == "Ad" })
        assertTrue(startedServices().any { it.action == "com.quarato.ACTION_START_CONNECTION" })
        close(ad)
    }

    @Test
    fun leavingTheServerListAfterAnotherAdShowsItsExitInterstitial() {
        val main = openHome()
        cacheAnInterstitial("connect-unit")
        val connectAd = connect(main)
        close(connectAd)
        cacheAnInterstitial("exit-unit")

        main.findViewById<View>(R.id.fastest_location).performClick()
        loopUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ServerListActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        list.onBackPressedDispatcher.onBackPressed()
        loopUntil { showingAd().let { it != null && it !== connectAd } }

        val exitAd = ShadowDialog.getLatestDialog()
        assertNotSame(connectAd, exitAd)
        assertTrue(exitAd.isShowing)
        assertTrue(list.isFinishing)
    }
}
