/*
 * Drives the subscription screen against a PlayStore installed for the test, whose buy is wrapped
 * to record each requested product id. The test waits for prices to render, checks them, then
 * clicks the continue action and the restore action. It checks the product bought and the toast,
 * and that the screen stays open.
 */
package purchases

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.free.vpn.R
import com.free.vpn.screens.subscription.SubscriptionActivity
import vpnengines.loopUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import start.PlayStore

/**
 * The subscription screen through the store (its stand-in, which answers unpaid): the store's plans with their prices,
 * Continue starts the store's purchase of the selected plan, which the user cancels, and Restore finds no purchase.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionStoreTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun theScreenListsTheStoresPlansAndEndsUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        serverlocations.goOnline()
        val bought = mutableListOf<String>()
        // The subclass keeps PlayStore's own buy answer and only appends the product id, so the
        // list shows which plan Continue asked for.
        PlayStore.install(app, object : PlayStore() {
            override fun buy(productId: String, type: String): Bundle = super.buy(productId, type).also { bought += productId }
        })
        val intent = Intent(app, SubscriptionActivity::class.java).putExtra("key_from", "billing_iap_page_enter_from_launch")
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        // Reads the price text inside one plan's included layout, found by that plan's view id.
        val price = { plan: Int -> activity.findViewById<View>(plan).findViewById<TextView>(R.id.i_plan_price).text.toString() }
        // Prices fill in asynchronously; an empty weekly price means the store's answer has not
        // been shown yet.
        loopUntil { price(R.id.i_weekly_plan).isNotEmpty() }

        // Plans are compared in the order yearly, monthly, weekly, each price with its period
        // suffix.
        assertEquals(listOf("$29.99 / year", "$4.99 / month", "$1.99 / week"), listOf(R.id.i_yearly_plan, R.id.i_monthly_plan, R.id.i_weekly_plan).map(price))

        activity.findViewById<View>(R.id.i_subscription_action).performClick()
        loopUntil { bought.isNotEmpty() }
        // Exactly one buy, of the monthly product, is expected when no plan was tapped before
        // Continue.
        assertEquals(listOf("subs.month01.premium"), bought)

        activity.findViewById<View>(R.id.i_subscription_restore).performClick()
        loopUntil { ShadowToast.getTextOfLatestToast() != null }
        // Restore with nothing to restore shows i_no_purchases and, unlike the unavailable case,
        // leaves the screen open.
        assertEquals(app.getString(R.string.i_no_purchases), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
