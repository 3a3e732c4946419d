/*
 * Collects the AdEvent flow that loadAd produces for a FrameLayout hosted in a bare fragment, once
 * with an ad unit id and once with an empty one. A plain Application is configured, so the app's
 * own startup does not run. eventsOf returns only the events that arrived before the main looper
 * went idle.
 */
package pushmessages

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ads4.AdEvent
import app.ads6.loadAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The banner slot's load (app/ads6 loadAd, the one BannerAdFragment collects): events of a load and of a failed load. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NativeBannerLoadTest {

    /**
     * A minimal fragment whose view is a FrameLayout, giving loadAd a container inside a running
     * activity.
     */
    class SlotFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext())
    }

    private fun eventsOf(adUnitId: String): List<AdEvent> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SlotFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the following
        // lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val events = mutableListOf<AdEvent>()
        // Unconfined starts the collection at once on the calling thread, so the flow is
        // subscribed before the looper is idled.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { (fragment.requireView() as FrameLayout).loadAd(adUnitId, 0).collect { events += it } }
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling ends the collection, so events that would come after the idle are not
        // counted.
        scope.cancel()
        return events
    }

    @Test
    fun aBannerThatLoadsIsReportedLoadedAndSeen() {
        assertEquals(listOf(AdEvent.Loaded, AdEvent.Impression), eventsOf("ca-app-pub-test/banner"))
    }

    @Test
    fun aBannerWithoutAdUnitFailsToLoad() {
        // An empty ad unit id yields only FailedToLoad, with no Loaded or Impression.
        assertEquals(listOf(AdEvent.FailedToLoad), eventsOf(""))
    }
}
