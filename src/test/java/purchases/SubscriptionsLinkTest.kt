/*
 * Checks routing for the subscriptions link. Of all HandlerBinding instances registered in Koin,
 * exactly one must accept the PathEvent. SubscriptionActivity.buildRoute must then turn the link's
 * query into the paywall screen's route.
 */
package purchases

import android.provider.Settings
import app.router.HandlerBinding
import app.router.PathEvent
import app.fenteno.entities.FentenoScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The /subscriptions link is taken by the subscription screen's matcher and goes on to the paywall's route, with its placement. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsLinkTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun theSubscriptionsLinkLeadsToThePaywall() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val link = PathEvent("vpnsuper:///subscriptions?from=push&placementId=SETTINGS")
        // A binding takes the event when the event is an instance of its class and its predicate
        // accepts it. No taker or two takers both fail the next check.
        val takers = GlobalContext.get().getAll<HandlerBinding>().filter { it.kClass.isInstance(link) && it.predicate(link) }
        assertEquals(1, takers.size)

        // from and placementId are taken from the query string, and isDeeplink is expected true
        // for this link.
        assertEquals(FentenoScreen(from = "push", placementId = "SETTINGS", isDeeplink = true), com.free.vpn.screens.subscription.SubscriptionActivity.buildRoute(link.uri))
    }
}
