package app.billing4

/**
 * A subscription's offers, each with its own token and pricing phases.
 */
data class ProductDetails(
    val productId: String,
    val productType: ProductType,
    val name: String,
    val description: String,
    val title: String,
    val subscriptionOfferDetails: List<OfferInfo>
)
