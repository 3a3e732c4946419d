/*
 * Pairs the available products with the user's purchases.
 */
package app.billing4

data class BillingState(
    val products: List<ProductDetails>,
    val purchases: List<Purchase>
)
