/*
 * A purchase record that holds the full ProductDetails it was made for.
 */
package app.billing4

data class Purchase(
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean,
    val originalJson: String,
    val purchaseToken: String,
    val packageName: String,
    val product: ProductDetails,
    val purchaseTime: kotlinx.datetime.Instant,
    val state: PurchaseState,
    val transactionId: String
) {
    /**
     * Read from product, so this id always matches the linked details.
     */
    val productId: String
        get() = product.productId
}
