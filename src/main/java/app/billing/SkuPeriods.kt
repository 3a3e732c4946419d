package app.billing

// Billing period of a product id, by the groups of SubscriptionSkus.

fun String.isWeekly() = SubscriptionSkus.isWeeklySku(this)

fun String.isMonth01() = SubscriptionSkus.isMonth01Sku(this)

fun String.isYearly() = SubscriptionSkus.isMonth12Sku(this)
