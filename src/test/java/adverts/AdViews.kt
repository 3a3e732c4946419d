package adverts

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import app.router.ActionLogger
import com.free.allconnect.location.IpInfoActivity
import com.free.vpn.R
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import iplocation.IpLocationScreen
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The texts of [view] and its children, in order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Runs the looper in pace with real time until [container] shows an ad, up to [steps] tenths of a second; its texts. */
fun awaitAdTexts(container: ViewGroup, steps: Int): List<String> {
    for (step in 0 until steps) {
        if (texts(container).contains("Ad")) break
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(50)
    }
    return texts(container).filter { it.isNotEmpty() }
}

/**
 * A native ad loaded through the SDK goes into the AdMob cache (the loading cycle waits for the privacy policy, not
 * agreed here), then the IP info screen opens as the menu opens it; its ad container.
 */
fun openIpInfoWithCachedNativeAd(): ViewGroup {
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
    return screen.findViewById(R.id.native_ad_container)
}

/** The ads stand-in's full-screen ad once it has started (its own activity in the app's task), created as Android creates it. */
fun awaitAdActivity(): AdActivity {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val opened = vpnengines.awaitValue { generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == AdActivity::class.java.name } }
    return Robolectric.buildActivity(AdActivity::class.java, opened).setup().get()
}

/** Taps the ad's Close. */
fun AdActivity.close() {
    fun find(view: View): View? = if (view is Button && view.text.toString() == "Close") view
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
    find(window.decorView)!!.performClick()
}

/** An interstitial loaded through the SDK goes into the AdMob cache (the loading cycle waits for the privacy policy). */
fun cacheAnInterstitial(unit: String) {
    InterstitialAd.load(RuntimeEnvironment.getApplication(), unit, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
        override fun onAdLoaded(ad: InterstitialAd) {
            GlobalContext.get().get<EventHandler>().saveAds(SupportedMediationPlatform.AD_MOB, AdType.FullScreenAd(ad))
        }
        override fun onAdFailedToLoad(error: LoadAdError) = throw AssertionError(error.toString())
    })
    shadowOf(Looper.getMainLooper()).idle()
}
