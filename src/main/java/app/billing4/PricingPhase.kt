/*
 * One price step of an offer: its period, amount in micros, currency and recurrence.
 */
package app.billing4

data class PricingPhase(
    val billingPeriod: kotlinx.datetime.DateTimePeriod,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String,
    val recurrenceMode: RecurrenceMode
)
