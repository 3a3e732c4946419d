package billing

import cache.Cache
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * What the store has answered so far, each part stamped with when it came: the product details, and the
 * purchases by product type ("subs", "inapp").
 */
data class BillingSnapshot(
    val products: List<Cache<ProductDetails>> = emptyList(),
    val purchases: Map<String, Cache<List<Purchase>>> = emptyMap(),
)
