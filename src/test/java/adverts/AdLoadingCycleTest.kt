package adverts

import android.os.Looper
import start.StartApp
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import com.google.android.gms.ads.nativead.NativeAd
import app.handler2.EventHandler
import com.free.vpn.R
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import org.robolectric.Shadows.shadowOf

/**
 * The ads' loading cycle: once the privacy policy is agreed, the program loads its app-open, full-screen and native
 * banner ads from the ad units of its assets' config through the SDK into the AdMob cache; an ad that leaves the cache
 * to be shown is replaced.
 */
@RunWith(RobolectricTestRunner::class)
class AdLoadingCycleTest {

    @get:Rule val backend = BackendRule()

    @Test
    fun agreeingToThePrivacyPolicyFillsTheAdCache() {
        // The device's ANDROID_ID and the manifest's providers (the process lifecycle, whose foreground a slot awaits).
        val app = StartApp.startApplication()
        serverlocations.goOnline()
        // The user's country (which picks the ad units) comes from the IP checker: the backend stand-in serves it.
        val cache = GlobalContext.get().get<EventHandler>()
        val platform = SupportedMediationPlatform.AD_MOB
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<android.view.View>(R.id.agreeButton).performClick()
        for (step in 0 until 600) {
            if (cache.getAppOpenAd(platform).isSuccess && cache.getFullScreenAd(platform).isSuccess && cache.getNativeBannerAd(platform).isSuccess) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue(cache.getAppOpenAd(platform).isSuccess)
        assertTrue(cache.getFullScreenAd(platform).isSuccess)
        assertTrue(cache.getNativeBannerAd(platform).isSuccess)

        // A native banner taken out of the cache to be shown frees its slot: the cycle loads another one.
        val shown = cache.getNativeBannerAd(platform).getOrThrow().data as NativeAd
        cache.removeAd(platform, AdType.NativeBanner(shown))
        for (step in 0 until 600) {
            if (cache.getNativeBannerAd(platform).isSuccess) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertNotSame(shown, cache.getNativeBannerAd(platform).getOrThrow().data)
    }
}
