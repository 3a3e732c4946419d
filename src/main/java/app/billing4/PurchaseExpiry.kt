package app.billing4

import app.time3.CurrentTimeContext
import kotlinx.datetime.Instant

/**
 * When the purchase's current billing period ends: its purchase time moved on by whole recurring
 * periods of its cheapest offer until it passes now (always at least one period), as
 * [SequenceUtils.iterateFrom] counts them.
 */
fun CurrentTimeContext.expiryInstant(purchase: Purchase): Instant = SequenceUtils.iterateFrom(this, purchase)
