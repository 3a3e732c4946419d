/*
 * Robolectric tests that leaving the IP info screen through its toolbar's back arrow shows a
 * cached AdMob full-screen ad. Each test advances the permission session counter, seeds the ad
 * cache through EventHandler.saveAds from an SDK load callback, and then calls
 * leaveTheIpInfoScreen. The first test expects an interstitial to be shown and taken out of the
 * cache. The second, with no interstitial cached, expects the native full-screen activity to be
 * started. Each then closes the ad and polls until the Fetcher's AdvertisingControlCoreState holds
 * a positive last full-screen ad time.
 */
package adverts

import vpnengines.loopUntil
import actions.OpenAction
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import com.free.ads.mix.AdMobNativeFullScreenAdActivity
import com.google.android.gms.ads.AdLoader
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartApp

/**
 * Leaving the IP info screen: AdMob's interstitial launcher shows the cached interstitial, else the cached
 * full-screen native ad in its own screen, with the subscription banner that the remote config's dynamic content
 * holds; the close is kept as the time of the last full-screen ad.
 */
@RunWith(RobolectricTestRunner::class)
class IpInfoExitAdTest {

    /**
     * Koin's global context is stopped after each test.
     */
    @After
    fun stop() { stopKoin() }

    /**
     * Flattens a view tree depth-first, each view before its children, in child order; a view that
     * is not a ViewGroup yields only itself. For example, a Toolbar holding a TextView and then an
     * ImageButton gives [toolbar, textView, imageButton].
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Drains Robolectric's queue of started-activity intents until it finds one whose component
     * class is the given one. Any intents for other activities ahead of it are consumed and lost.
     * It returns null once the queue is empty, so the same intent can be found only once.
     */
    private fun started(activity: Class<*>): android.content.Intent? {
        var opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        while (opened != null && opened.component?.className != activity.name) opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return opened
    }

    /** Opens the IP info screen as the side menu does, then taps its back arrow. */
    private fun leaveTheIpInfoScreen() {
        // The activity serves only as a host whose router starts the IP info screen.
        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        host.router.navigate(ActionLogger(IpLocationScreen))
        // Idling runs the navigation's activity start before the started-activity queue is
        // searched.
        shadowOf(Looper.getMainLooper()).idle()
        // The screen is built from the intent the router sent, so it gets that intent's extras.
        val screen = Robolectric.buildActivity(IpInfoActivity::class.java, started(IpInfoActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The back arrow is taken as the first ImageButton in the toolbar's tree, so any
        // ImageButton placed ahead of it would be clicked instead.
        views(screen.findViewById<Toolbar>(R.id.toolbar)).first { it is ImageButton }.performClick()
    }

    /**
     * Each call reads the first value of the state flow afresh, which lets loopUntil poll it; the
     * test reads any value above zero as a recorded close.
     */
    private fun lastFullScreenAdTime() = runBlocking {
        GlobalContext.get().get<Fetcher>().fetch<AdvertisingControlCoreState>(OpenAction.instance).first()
    }.fullScreenAdState.lastFullScreenAdShownTimestamp

    @Test
    fun theExitInterstitialShowsAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        // A later session: the notification permission prompt's session count has advanced, so ads do not wait for it.
        runBlocking { koin.get<PermissionSessionCounter>()() }
        // The loading cycle waits for the privacy policy, not agreed here: an interstitial loaded through the SDK goes into the AdMob cache.
        InterstitialAd.load(app, "exit-unit", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                // The loaded interstitial goes straight into the AdMob cache, the same cache the
                // exit launcher later takes it from.
                koin.get<EventHandler>().saveAds(SupportedMediationPlatform.AD_MOB, AdType.FullScreenAd(ad))
            }
            // A failed SDK load fails the test at once, instead of leaving an empty cache to time
            // out later.
            override fun onAdFailedToLoad(error: LoadAdError) = throw AssertionError(error.toString())
        })
        // Idling delivers the load callback, so the ad is cached before the screen is left.
        shadowOf(Looper.getMainLooper()).idle()

        leaveTheIpInfoScreen()
        val ad = awaitAdActivity()
        assertTrue(texts(ad.window.decorView).contains("Ad"))
        // getFullScreenAd returns a Result; a failure here means showing the ad removed it from
        // the cache.
        assertTrue(koin.get<EventHandler>().getFullScreenAd(SupportedMediationPlatform.AD_MOB).isFailure)

        ad.close()
        // The close time is recorded asynchronously, so the test polls for it before asserting.
        loopUntil { lastFullScreenAdTime() > 0 }
        assertTrue(ad.isFinishing)
        assertTrue(lastFullScreenAdTime() > 0)
    }

    @Test
    fun withNoInterstitialTheExitShowsTheCachedFullScreenNativeAd() {
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        // The subscription banner's content for the full-screen native ad, from the remote config's dynamic content.
        StartApp.activateRemoteConfig(mapOf(
            "feature_subscription_banner" to """{"isEnabled": "true", "extra": {"mainContent": "offer", "nativeIntAdContent": "offer", "mainPosition": "top"}}""",
            "dynamic_content_subscription_banners" to """{"offer": {"Text": {"text": "Go Premium today"}}}""",
        ))
        // As in the first test, the permission prompt's session count is advanced so ads do not
        // wait for it.
        runBlocking { koin.get<PermissionSessionCounter>()() }
        // This load has no failure listener, so a failed native load leaves the cache empty and
        // the waits below are never met.
        AdLoader.Builder(app, "native-unit").forNativeAd { ad ->
            koin.get<EventHandler>().saveAds(SupportedMediationPlatform.AD_MOB, AdType.NativeAd(ad))
        }.build().loadAd(AdRequest.Builder().build())
        // Idling delivers the native ad to the cache before the screen is left.
        shadowOf(Looper.getMainLooper()).idle()

        leaveTheIpInfoScreen()
        var opened: android.content.Intent? = null
        // The intent is kept from inside the lambda, because started consumes it and a second
        // lookup would miss it.
        loopUntil { started(AdMobNativeFullScreenAdActivity::class.java)?.also { opened = it } != null }
        val adScreen = Robolectric.buildActivity(AdMobNativeFullScreenAdActivity::class.java, opened).setup().get()
        // The native ad's views are bound after setup, so the test waits for its "Ad" text to
        // appear.
        loopUntil { views(adScreen.window.decorView).any { it is TextView && it.text.toString() == "Ad" } }
        assertTrue(views(adScreen.window.decorView).any { it is TextView && it.text.toString() == "Ad" })
        // The native ad was taken out of the cache when it was shown.
        assertTrue(koin.get<EventHandler>().getNativeAd(SupportedMediationPlatform.AD_MOB).isFailure)
        val banner = adScreen.findViewById<ViewGroup>(R.id.extra_banner_container)
        // The banner's text comes from the dynamic content entry "offer", which the banner
        // config's nativeIntAdContent names.
        loopUntil { texts(banner).contains("Go Premium today") }
        // The container holds exactly one text, so no other banner content was added.
        assertEquals(listOf("Go Premium today"), texts(banner))

        // A back press closes the ad screen, which records the close time.
        adScreen.onBackPressedDispatcher.onBackPressed()
        // Both the finish and the recorded time are polled together, since either may come last.
        loopUntil { lastFullScreenAdTime() > 0 && adScreen.isFinishing }
        assertTrue(adScreen.isFinishing)
        assertTrue(lastFullScreenAdTime() > 0)
    }
}
