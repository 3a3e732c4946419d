/*
 * Robolectric test that a free user who agrees to the privacy policy and opens the server list
 * from the home screen sees an AdMob banner in the list's header. BackendRule serves the backend.
 * ServerListActivity is built from the intent that the home screen started for a result.
 */
package adverts

import android.view.View
import android.view.ViewGroup
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import serverlocations.BackendRule
import start.StartApp

/**
 * The server list's plain banner: for a free user, the screen's header hosts AdMob's banner (an AdView of the ad units
 * config's banner units, loaded once the SDK has started).
 */
@RunWith(RobolectricTestRunner::class)
class ServerListBannerTest {

    @get:Rule val backend = BackendRule()

    @Test
    fun theServerListShowsTheBannerToAFreeUser() {
        StartApp.startApplication()
        serverlocations.goOnline()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        // The home screen is built only after the agreement is recorded.
        vpnengines.awaitPolicyAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.fastest_location).performClick()
        // The click starts the list asynchronously. Peeking does not consume the intent, so
        // polling leaves it for the next line to take.
        vpnengines.loopUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(main).nextStartedActivityForResult.intent
        val list = Robolectric.buildActivity(ServerListActivity::class.java, opened).setup().get()

        val header = list.findViewById<ViewGroup>(R.id.s_server_list_header)
        val shown = awaitAdTexts(header, 600)
        assertEquals(View.VISIBLE, header.visibility)
        // Exactly one text, "Ad", is shown in the header.
        assertEquals(listOf("Ad"), shown)
    }
}
