package app.billing4

import app.time3.CurrentTimeContext
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

/**
 * When the purchase's current billing period ends: its purchase time moved on by whole recurring
 * periods until it passes now (always at least one period).
 */
fun CurrentTimeContext.expiryInstant(purchase: Purchase): Instant {
    val phases = purchase.product.subscriptionOfferDetails.flatMap { it.pricingPhases }
    val period = (phases.firstOrNull { it.recurrenceMode == RecurrenceMode.INFINITE_RECURRING } ?: phases.last()).billingPeriod
    val now = currentTimeFactory()
    val zone = currentTimeZoneFactory()
    var end = purchase.purchaseTime.plus(period, zone)
    while (end < now) end = end.plus(period, zone)
    return end
}
