package hads

import actions.OpenAction
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.advertising.AdType
import app.advertising.AdvertisingControlCoreState
import app.advertising.SupportedMediationPlatform
import app.dialog.flow.PermissionSessionCounter
import app.flow4.Fetcher
import app.handler2.EventHandler
import app.router.ActionLogger
import com.free.allconnect.location.IpInfoActivity
import com.free.vpn.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import iplocation.IpLocationScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * Leaving the IP info screen: AdMob's interstitial launcher shows the cached interstitial, and its
 * close is kept as the time of the last full-screen ad.
 */
@RunWith(RobolectricTestRunner::class)
class IpInfoExitAdTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    @After
    fun stop() { stopKoin() }

    private fun idleUntil(done: () -> Boolean) {
        for (step in 0 until 100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun theExitInterstitialShowsAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        // A later session: the notification permission prompt's session count has advanced, so ads do not wait for it.
        runBlocking { koin.get<PermissionSessionCounter>()() }
        // The program's loading cycle is not in the build: an interstitial loaded through the SDK goes into the AdMob cache.
        InterstitialAd.load(app, "exit-unit", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                koin.get<EventHandler>().saveAds(SupportedMediationPlatform.AD_MOB, AdType.FullScreenAd(ad))
            }
            override fun onAdFailedToLoad(error: LoadAdError) = throw AssertionError(error.toString())
        })
        shadowOf(Looper.getMainLooper()).idle()

        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        host.router.navigate(ActionLogger(IpLocationScreen))
        shadowOf(Looper.getMainLooper()).idle()
        var opened = shadowOf(app).nextStartedActivity
        while (opened != null && opened.component?.className != IpInfoActivity::class.java.name) opened = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(IpInfoActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        views(screen.findViewById<Toolbar>(R.id.toolbar)).first { it is ImageButton }.performClick()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ad: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        val adViews = views(ad.window!!.decorView)
        assertTrue(adViews.any { it is TextView && it.text.toString() == "Ad" })
        assertTrue(koin.get<EventHandler>().getFullScreenAd(SupportedMediationPlatform.AD_MOB).isFailure)

        adViews.first { it is Button && it.text.toString() == "Close" }.performClick()
        val stored = { runBlocking { koin.get<Fetcher>().fetch<AdvertisingControlCoreState>(OpenAction.instance).first() } }
        idleUntil { stored().fullScreenAdState.lastFullScreenAdShownTimestamp > 0 }
        assertFalse(ad.isShowing)
        assertTrue(stored().fullScreenAdState.lastFullScreenAdShownTimestamp > 0)
    }
}
