/*
 * Robolectric test that the splash's app-open slot reports Unavailable while an AdMob app-open ad
 * sits in the cache. The ad is loaded through the SDK and saved through EventHandler. The router's
 * AppOpenAdSlot results are collected into a list, and then the SplashScreen slot is requested.
 * The test checks the last event, that no dialog opened, and that the ad is still cached.
 */
package adverts

import android.os.Looper
import app.ads.AppOpenAdSlot
import app.advertising.AdDisplayEvent
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.dialog.flow.PermissionSessionCounter
import app.events5.Consumer
import app.handler2.EventHandler
import app.router.ActionLogger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
 * The splash's app-open ad: AdMob's app-open launcher asks the placements config, whose defaults turn the splash's
 * app-open placement off, so a cached app-open ad is not shown and stays cached.
 */
@RunWith(RobolectricTestRunner::class)
class SplashAppOpenAdTest {

    @After
    fun stop() { stopKoin() }

    @Test
    fun theSplashAppOpenPlacementIsOffByDefault() {
        val app = RuntimeEnvironment.getApplication()
        val koin = GlobalContext.get()
        runBlocking { koin.get<PermissionSessionCounter>()() }
        AppOpenAd.load(app, "app-open-unit", AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                koin.get<EventHandler>().saveAds(SupportedMediationPlatform.AD_MOB, AdType.AppOpenAd(ad))
            }
            // A failed load fails the test at once.
            override fun onAdFailedToLoad(error: LoadAdError) = throw AssertionError(error.toString())
        })
        // Idling delivers the callback, so the ad is cached before the slot is asked.
        shadowOf(Looper.getMainLooper()).idle()

        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        val events = mutableListOf<AdDisplayEvent>()
        // The result flow is not typed here, so each item is cast to a Consumer and consumed with
        // this scope, appending every event. It is collected on MainScope, so it runs as the main
        // looper is advanced below.
        @Suppress("UNCHECKED_CAST")
        host.router.getResult(AppOpenAdSlot::class, "")
            .onEach { (it as Consumer<AdDisplayEvent>).consume(this) { event -> events += event } }
            .launchIn(kotlinx.coroutines.MainScope())
        host.router.navigate(ActionLogger(AppOpenAdSlot.SplashScreen))
        // The wait stops at the first Unavailable event, or after 600 rounds. Each round advances
        // the looper clock by 100 ms, at most 60 s in all, and sleeps 50 ms of real time for
        // background work.
        for (step in 0 until 600) {
            if (events.any { it is AdDisplayEvent.Unavailable }) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }

        // The last event must be Unavailable for this slot's unit and placement; if no event came,
        // last() throws.
        assertEquals(AdDisplayEvent.Unavailable(AppOpenAdSlot.SplashScreen.adUnitId, AppOpenAdSlot.SplashScreen.placementName), events.last())
        assertNull(ShadowDialog.getLatestDialog())
        // The ad was neither shown nor dropped: it is still in the cache.
        assertTrue(koin.get<EventHandler>().getAppOpenAd(SupportedMediationPlatform.AD_MOB).isSuccess)
    }
}
