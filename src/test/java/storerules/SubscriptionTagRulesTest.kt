/*
 * Runs SubscriptionTagSync once against a fake support SDK that records tags in a map, with a
 * fixed clock in UTC, and checks the tags written for one purchase. tagsOf builds a monthly
 * subscription whose offer has a finite first phase at a chosen price followed by an infinite
 * monthly phase, wraps it in a purchase made before the fixed now, and returns what addTag and
 * removeTag left in the map.
 */
package storerules

import app.analytics2.SubscriptionTagSync
import app.billing4.OfferInfo
import app.billing4.PricingPhase
import app.billing4.ProductDetails
import app.billing4.ProductType
import app.billing4.Purchase
import app.billing4.PurchaseState
import app.billing4.RecurrenceMode
import app.support.sdk.SupportSdk
import app.time3.CurrentTimeContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import time.CurrentTimeFactory
import time.CurrentTimeZoneFactory

/** The support SDK's subscription tags: status, cancellation and plan of the user's first purchase. */
class SubscriptionTagRulesTest {

    /**
     * The clock factory always returns this instant, so tags computed from the current time are
     * stable.
     */
    private val now = Instant.parse("2026-03-10T12:00:00Z")
    private val time = CurrentTimeContext(CurrentTimeFactory { now }, object : CurrentTimeZoneFactory { override fun invoke() = TimeZone.UTC })

    private fun tagsOf(firstPhasePrice: Long, autoRenewing: Boolean): Map<String, String> {
        // Prices are in micros: 4_990_000 is 4.99 in the given currency.
        val monthly = PricingPhase(DateTimePeriod(months = 1), 4_990_000, "EUR", RecurrenceMode.INFINITE_RECURRING)
        // A first phase at price 0 is what makes the trial case; at the full price it is an
        // ordinary paid month.
        val first = monthly.copy(priceAmountMicros = firstPhasePrice, recurrenceMode = RecurrenceMode.FINITE_RECURRING)
        val product = ProductDetails("subs.month01.premium", ProductType.SUBS, "Monthly", "", "Monthly",
            listOf(OfferInfo("offer", listOf(first, monthly))))
        // The autoRenewing flag passed here is what the cancelled tag follows in the tests below.
        val purchase = Purchase(true, autoRenewing, "{}", "token", "app", product,
            Instant.parse("2026-03-01T12:00:00Z"), PurchaseState.PURCHASED, "order")
        // removeTag deletes the entry, so a removed tag reads back as null.
        val tags = linkedMapOf<String, String>()
        val sdk = object : SupportSdk {
            override fun configure(coroutineScope: CoroutineScope) {}
            override fun addTag(key: String, value: String) { tags[key] = value }
            override fun addTrigger(key: String, value: String) {}
            override fun reset() {}
            override suspend fun fetchUserState(): Any? = null
            override fun setInAppMessagesPaused(paused: Boolean) {}
            override fun login(userId: String) {}
            override fun removeTag(key: String) { tags.remove(key) }
        }
        // Dispatchers.Unconfined runs both collectors to their end inside invoke.
        SubscriptionTagSync(CoroutineScope(Dispatchers.Unconfined), { flowOf(listOf(purchase)) }, { flowOf(emptyList()) }, sdk, time)()
        return tags
    }

    @Test
    fun aPaidPlanIsPremiumAndCancelledWhileItDoesNotRenew() {
        val tags = tagsOf(firstPhasePrice = 4_990_000, autoRenewing = false)
        assertEquals("premium", tags["subscription_status"])
        assertEquals("true", tags["subscription_cancelled"])
        assertEquals("monthly", tags["subscription_plan"])
        // Expected termination is the purchase time one month later, as epoch milliseconds.
        assertEquals(Instant.parse("2026-04-01T12:00:00Z").toEpochMilliseconds().toString(), tags["subscription_termination_date"])
        // 22 is the count of whole days from the fixed now to that termination time.
        assertEquals("22", tags["subscription_expiring_date"])
    }

    @Test
    fun aPlanWhoseOfferStartsFreeIsInTrialAndARenewingOneIsNotCancelled() {
        val tags = tagsOf(firstPhasePrice = 0, autoRenewing = true)
        assertEquals("in_trial", tags["subscription_status"])
        assertEquals("false", tags["subscription_cancelled"])
        // A renewing plan gets no termination date tag.
        assertEquals(null, tags["subscription_termination_date"])
    }
}
