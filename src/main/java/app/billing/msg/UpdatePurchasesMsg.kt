/*
 * Snapshot transform that replaces the entire purchase cache for one product type with the given
 * purchases, stamped with the message's timestamp.
 */
package app.billing.msg

import kotlinx.datetime.Instant
import billing.BillingSnapshot
import cache.Cache
import com.android.billingclient.api.Purchase

data class UpdatePurchasesMsg(
    val productType: String,
    val purchases: List<Purchase>,
    val timestamp: Instant,
) : (BillingSnapshot) -> BillingSnapshot {
    override fun invoke(snapshot: BillingSnapshot): BillingSnapshot = snapshot.updatePurchases()

    private fun BillingSnapshot.updatePurchases(): BillingSnapshot {
        // Each purchase's first product must already have cached details, otherwise
        // IllegalArgumentException is thrown and no new snapshot is produced; productType itself
        // is not compared with those details.
        this@UpdatePurchasesMsg.purchases
            .forEach { purchase ->
                requireNotNull(products.find { product -> product.data.productId == purchase.products.first() }) {
                    "Product details for purchase $purchase is missing in the cache"
                }
            }

        return copy(
            purchases = this.purchases + (productType to Cache.create(data = this@UpdatePurchasesMsg.purchases, timestamp = timestamp))
        )
    }
}
