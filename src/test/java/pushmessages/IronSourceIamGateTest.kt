/*
 * Checks that an interstitial held in the ad cache is kept back while an in-app message shows, and
 * is displayed once the message is dismissed. The test advances the permission session count and
 * starts a host activity. It waits for the cache fetch and the session connect, sends Showing,
 * requests the interstitial slot, then sends Dismissed. The ad's dialog is found through
 * ShadowDialog, and its view tree is walked for its label and close button.
 * EventHandler.getFullScreenAd succeeding means an ad is still held.
 */
package pushmessages

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import ads3.IronSourceAdCache
import app.ads.InterstitialAdSlot
import app.advertising.SupportedMediationPlatform
import app.dialog.flow.PermissionSessionCounter
import app.handler2.EventHandler
import app.router.ActionLogger
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import eldador.InAppMessageState
import kotlinx.coroutines.runBlocking
import messaging.InAppMessageChannel
import navigation.host.FragmentNavHost
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import vpnengines.loopUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import serverlocations.awaitWhileLooping
import session.Session

/**
 * ironSource's interstitial launcher (ads3.NotificationIamGate): its loaded interstitial waits while an in-app
 * message is on screen and shows once the message is dismissed.
 */
@RunWith(RobolectricTestRunner::class)
class IronSourceIamGateTest {

    @After fun stopThisKoin() { stopKoin() }

    /**
     * Lists a view and all its descendants depth-first, parent before children; a view that is not
     * a group contributes only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Advances the main looper in 100 ms steps, ten per second, sleeping 20 ms each step so work
     * on other threads can post back.
     */
    private fun idle(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(20)
    }

    @Test
    fun theInterstitialWaitsForTheInAppMessage() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val koin = GlobalContext.get()
        // A later session: the notification permission prompt's session count has advanced, so ads do not wait for it.
        runBlocking { koin.get<PermissionSessionCounter>()() }
        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // The SDK started on the host, then an interstitial loaded: the program keeps it in the ad cache.
        awaitWhileLooping { koin.get<IronSourceAdCache>().fetch(FragmentNavHost(host)) }
        // The session's connect must succeed before the interstitial is requested.
        assertTrue(awaitWhileLooping { koin.get<Session>().connect() }.isSuccess)
        val cache = koin.get<EventHandler>()
        // Before any request, the cache holds the loaded interstitial.
        assertTrue(cache.getFullScreenAd(SupportedMediationPlatform.IRON_SOURCE).isSuccess)

        koin.get<InAppMessageChannel>().send(InAppMessageState.Showing)
        // Requests the interstitial for the IpInfo slot while the message is showing.
        host.router.navigate(ActionLogger(InterstitialAdSlot.IpInfo))
        // Three seconds of looping give a shown ad time to appear; none must.
        idle(3)
        // Either no dialog at all or one that is not showing passes.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        // Waiting did not consume the ad.
        assertTrue(cache.getFullScreenAd(SupportedMediationPlatform.IRON_SOURCE).isSuccess)

        koin.get<InAppMessageChannel>().send(InAppMessageState.Dismissed)
        loopUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        val adViews = views(ad.window!!.decorView)
        assertTrue(adViews.any { it is TextView && it.text.toString() == "Ad" })
        // Once shown, the ad is gone from the cache, so the same request now fails.
        assertTrue(cache.getFullScreenAd(SupportedMediationPlatform.IRON_SOURCE).isFailure)
        // Clicking the dialog's Close button must dismiss the ad.
        adViews.first { it is Button && it.text.toString() == "Close" }.performClick()
        loopUntil { !ad.isShowing }
        assertFalse(ad.isShowing)
    }
}
