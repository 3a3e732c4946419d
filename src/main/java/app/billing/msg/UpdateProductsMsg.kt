/*
 * Snapshot transform that upserts product details. Cached entries whose product id is in the new
 * list are dropped, and every new product is appended with this message's timestamp. Products not
 * in the list keep their old cache entries and timestamps.
 */
package app.billing.msg

import kotlinx.datetime.Instant
import billing.BillingSnapshot
import cache.Cache
import com.android.billingclient.api.ProductDetails

data class UpdateProductsMsg(
        val products: List<ProductDetails>,
        val timestamp: Instant,
) : (BillingSnapshot) -> BillingSnapshot {
    override fun invoke(snapshot: BillingSnapshot): BillingSnapshot = snapshot.updateProducts()

    private fun BillingSnapshot.updateProducts(): BillingSnapshot {
        val productsCache =
                this.products.filterNot { cache -> this@UpdateProductsMsg.products.any { it.productId == cache.data.productId } } +
                        this@UpdateProductsMsg.products.map { Cache.create(data = it, timestamp = timestamp) }
        return copy(
                products = productsCache
        )
    }
}
