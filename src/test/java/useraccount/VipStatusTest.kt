/*
 * Holds payTheStore, which fills the app's ObjectStore with one monthly subscription product and
 * one matching purchase. It also holds a test that the VIP flag read from DeeplinkSource turns
 * from false to true once that purchase is in the store. MultiDeviceTest calls payTheStore as
 * well, to make its signed-in user a subscriber.
 */
package useraccount

import app.store.ObjectStore
import app.subscription3.DeeplinkSource
import cache.Cache
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import vpnengines.loopUntil
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import serverlocations.awaitWhileLooping

/** The test's own purchase: the store (unpaid outside the tests) holds a monthly plan bought on this device. */
fun payTheStore() {
    // ProductDetails' String constructor is not public, so reflection opens it to build the object
    // from JSON.
    val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
        """{"productId":"subs.month01.premium","type":"subs","title":"Premium","name":"Premium","description":"",
           "subscriptionOfferDetails":[{"basePlanId":"month01","offerIdToken":"offer","offerTags":[],"pricingPhases":
           [{"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"$4.99","billingPeriod":"P1M","recurrenceMode":1}]}]}"""
    )
    val bought = Purchase("""{"orderId":"GPA.1","productId":"subs.month01.premium","purchaseTime":1700000000000,"purchaseState":0,
        "purchaseToken":"tok","acknowledged":true,"autoRenewing":true}""", "")
    awaitWhileLooping {
        // store transforms the current value: copy keeps every other field, and the purchase list
        // sits in the purchases map under the "subs" key.
        GlobalContext.get().get<ObjectStore>().store {
            it.copy(products = listOf(Cache.withoutTimestamp(details)), purchases = mapOf("subs" to Cache.withoutTimestamp(listOf(bought))))
        }
    }
}

/** The VIP status follows the store's purchases from the start of the program (app/subscription3/VipStatusSync). */
@RunWith(RobolectricTestRunner::class)
class VipStatusTest {
    @Test
    fun theStoresPurchaseMakesTheUserVip() {
        RuntimeEnvironment.getApplication()
        // A lambda, so each call reads the flow's first value afresh rather than one result
        // captured once.
        val vip = { awaitWhileLooping { GlobalContext.get().get<DeeplinkSource>()().first() } }
        assertFalse(vip())

        payTheStore()
        // The purchase reaches the VIP flag asynchronously, so the loop polls until it turns true,
        // up to a minute.
        loopUntil { vip() }

        assertTrue(vip())
    }
}
