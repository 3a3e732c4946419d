package hads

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

/** The IP info screen's native banner: AdMob's banner launcher shows the cached native ad in the screen's ad container. */
@RunWith(RobolectricTestRunner::class)
class IpInfoBannerTest {

    @After
    fun stop() { stopKoin() }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theScreenShowsTheCachedNativeBanner() {
        val app = RuntimeEnvironment.getApplication()
        // The loading cycle waits for the privacy policy, not agreed here: a native ad loaded through the SDK goes into the AdMob cache.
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
        for (step in 0 until 100) {
            if (texts(container).contains("Ad")) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(listOf("Ad", "Ad", "Open"), texts(container).filter { it.isNotEmpty() })
    }
}
