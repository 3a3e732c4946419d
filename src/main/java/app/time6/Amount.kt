package app.time6

/** A money amount: [value] in micros (1,000,000 = one unit of the currency) and its ISO 4217 [currencyCode]. */
data class Amount(
    val value: Long,
    val currencyCode: String,
)
