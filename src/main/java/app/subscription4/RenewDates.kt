package app.subscription4

import app.billing4.Purchase
import app.billing4.expiryInstant
import app.time3.CurrentTimeContext
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

/** A subscription's date as the account keeps it (the store's renew end date): the ISO day in this time zone. */
fun formatIssuedAt(instant: Instant, context: CurrentTimeContext = CurrentTimeContext()): String =
    instant.toLocalDateTime(context.timeZone()).date.toString()

/** When the purchase's current period ends, as the account keeps it. */
fun renewDateOf(purchase: Purchase, context: CurrentTimeContext = CurrentTimeContext()): String =
    formatIssuedAt(context.expiryInstant(purchase), context)
