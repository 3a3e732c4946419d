/*
 * Checks two pieces of billing logic on hand-built product details. SubscriptionUtils picks the
 * cheapest offer and detects an introductory price. expiryInstant, called on a CurrentTimeContext,
 * computes when a purchase's paid period ends. The phase and monthly helpers build the
 * PricingPhase and ProductDetails values that both tests feed in, with prices given in micros.
 */
package purchases

import app.billing4.OfferInfo
import app.billing4.PricingPhase
import app.billing4.ProductDetails
import app.billing4.ProductType
import app.billing4.Purchase
import app.billing4.PurchaseState
import app.billing4.RecurrenceMode
import app.billing4.SubscriptionUtils
import app.billing4.expiryInstant
import app.time3.CurrentTimeContext
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import time.CurrentTimeFactory
import time.CurrentTimeZoneFactory

/** The store's offers as the paywalls read them: which offer is cheapest, and when a bought period ends. */
class BillingRulesTest {

    /**
     * Parses an ISO-8601 period such as P1M or P1W into a DateTimePeriod. The currency is fixed,
     * so phases differ only in period, price and recurrence.
     */
    private fun phase(period: String, micros: Long, mode: RecurrenceMode) =
        PricingPhase(DateTimePeriod.parse(period), micros, "EUR", mode)

    private fun monthly(vararg offers: OfferInfo) =
        ProductDetails("month01", ProductType.SUBS, "Monthly", "", "Monthly", offers.toList())

    @Test
    fun theCheapestOfferIsTheOneWithTheLowestIntroductoryPrice() {
        // The intro offer's first phase costs 990 000 micros against 4 990 000 for the plain
        // offer, so intro is expected as cheapest. The plain offer alone has no finite phase, and
        // hasIntroductoryPrice is expected false for it.
        val plain = OfferInfo("plain", listOf(phase("P1M", 4_990_000, RecurrenceMode.INFINITE_RECURRING)))
        val intro = OfferInfo("intro", listOf(
            phase("P1M", 990_000, RecurrenceMode.FINITE_RECURRING),
            phase("P1M", 4_990_000, RecurrenceMode.INFINITE_RECURRING),
        ))

        assertEquals("intro", SubscriptionUtils.getCheapestOffer(monthly(plain, intro)).offerToken)
        assertTrue(SubscriptionUtils.hasIntroductoryPrice(monthly(plain, intro)))
        assertFalse(SubscriptionUtils.hasIntroductoryPrice(monthly(plain)))
    }

    @Test
    fun aPurchaseRunsUntilTheEndOfItsCurrentRecurringPeriod() {
        val product = monthly(OfferInfo("intro", listOf(
            phase("P1W", 0, RecurrenceMode.FINITE_RECURRING),
            phase("P1M", 4_990_000, RecurrenceMode.INFINITE_RECURRING),
        )))
        val bought = Instant.parse("2026-01-10T12:00:00Z")
        val purchase = Purchase(true, true, "{}", "token", "com.free.vpn", product, bought, PurchaseState.PURCHASED, "GPA.1")
        // Fixing the zone to UTC makes the month arithmetic on the instants independent of the
        // machine's zone.
        val utc = object : CurrentTimeZoneFactory { override fun invoke() = TimeZone.UTC }
        // The clock is fixed, so expiryInstant always sees the same now.
        val now = CurrentTimeContext(CurrentTimeFactory { Instant.parse("2026-03-20T00:00:00Z") }, utc)

        // The expected end is the purchase instant plus three whole months of the P1M phase, the
        // first such step past the fixed now. The free week does not shift it.
        assertEquals(Instant.parse("2026-04-10T12:00:00Z"), now.expiryInstant(purchase))
    }
}
