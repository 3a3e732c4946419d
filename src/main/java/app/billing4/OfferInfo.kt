package app.billing4

/** One offer of a subscription: the token that buys it and its pricing phases, in order. */
data class OfferInfo(
    val offerToken: String,
    val pricingPhases: List<PricingPhase>
)
