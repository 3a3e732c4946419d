/*
 * Snapshot transform that prepends new purchases to the per-product-type purchase caches. Each
 * purchase is grouped under the type of its first product, as found in the snapshot's cached
 * product details.
 */
package app.billing.msg

import billing.BillingSnapshot
import cache.Cache
import com.android.billingclient.api.Purchase

data class AddPurchasesMsg(
    val purchases: List<Purchase>,
) : (BillingSnapshot) -> BillingSnapshot {
    override fun invoke(snapshot: BillingSnapshot): BillingSnapshot = snapshot.addPurchases()

    private fun BillingSnapshot.addPurchases(): BillingSnapshot {
        val purchasesToAdd = this@AddPurchasesMsg.purchases
            .groupBy { purchase ->
                val product = products.find { it.data.productId == purchase.products.first() }

                // Missing details throw IllegalArgumentException and abort the whole update.
                requireNotNull(product) {
                    "Product details for purchase $purchase is missing in the cache"
                }

                product.data.productType
            }

        val purchasesCache = purchasesToAdd
            .mapValues { (product, purchases) ->
                val cache = this.purchases.getOrElse(product) {
                    Cache.withoutTimestamp(emptyList())
                }

                // New purchases go first; a type with no cache starts from an empty one without
                // timestamp.
                cache.copy(data = purchases + cache.data)
            }

        return copy(purchases = this.purchases + purchasesCache)
    }
}
