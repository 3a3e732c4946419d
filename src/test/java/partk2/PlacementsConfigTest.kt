package partk2

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import app.router.ActionLogger
import com.free.allconnect.location.IpInfoActivity
import com.free.vpn.R
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import iplocation.IpLocationScreen
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The ad placements config from the remote config: its conditional values decoded, stored and read by the banner's
 * placement check. The stored config is used at once and refreshed behind it, so the remote one rules from the next read.
 */
@RunWith(RobolectricTestRunner::class)
class PlacementsConfigTest {

    @After
    fun stop() { stopKoin() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The IP info screen opened as the menu opens it, with a native ad in the cache; the texts of its ad container after [seconds]. */
    private fun ipInfoBanner(seconds: Int): List<String> {
        val app = RuntimeEnvironment.getApplication()
        AdLoader.Builder(app, "native-banner-unit").forNativeAd { ad ->
            GlobalContext.get().get<EventHandler>().saveAds(SupportedMediationPlatform.AD_MOB, AdType.NativeBanner(ad))
        }.build().loadAd(AdRequest.Builder().build())
        shadowOf(Looper.getMainLooper()).idle()
        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        host.router.navigate(ActionLogger(IpLocationScreen))
        shadowOf(Looper.getMainLooper()).idle()
        var opened = shadowOf(app).nextStartedActivity
        while (opened != null && opened.component?.className != IpInfoActivity::class.java.name) opened = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(IpInfoActivity::class.java, opened).setup().get()
        val container = screen.findViewById<ViewGroup>(R.id.native_ad_container)
        for (step in 0 until seconds * 10) {
            if (texts(container).contains("Ad")) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        return texts(container).filter { it.isNotEmpty() }
    }

    @Test
    fun aRemotePlacementsConfigTurnsTheIpInfoBannerOffFromTheNextRead() {
        // The first option's condition is false, so the second, which disables the IP info screen's banner, holds.
        StartApp.activateRemoteConfig(mapOf("advertising_placements_config" to
            """{"config": {"native_banner_ad": [{"false": {"ip_info_banner_native": true}}, {"true": {"ip_info_banner_native": false}}]}}"""))
        assertEquals(listOf("Ad", "Ad", "Open"), ipInfoBanner(10))
        assertEquals(emptyList<String>(), ipInfoBanner(3))
    }
}
