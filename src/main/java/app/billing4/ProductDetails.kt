package app.billing4

/**
 * Pricing phases sit flat in subscriptionOfferDetails, with no grouping by offer.
 */
data class ProductDetails(
    val productId: String,
    val productType: ProductType,
    val name: String,
    val description: String,
    val title: String,
    val subscriptionOfferDetails: List<PricingPhase>
)
