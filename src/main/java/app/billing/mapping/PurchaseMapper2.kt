/*
 * Converts a Play Billing Purchase into the app's Purchase record. It attaches the matching
 * product details, turns the epoch-millisecond purchase time into an Instant and maps the integer
 * state to the app's enum. A null order id becomes an empty transaction id.
 */
@file:JvmName("PurchaseMapper2")

package app.billing.mapping

import app.billing4.ProductDetails as ProductDetails2
import app.billing4.Purchase as Purchase2
import kotlinx.datetime.Instant
import app.billing4.PurchaseState
import com.android.billingclient.api.Purchase

fun toPurchaseRecord(
        purchase: Purchase,
        products: List<ProductDetails2>,
): Purchase2 {
    val thisAcknowledged = purchase.isAcknowledged
    val thisAutoRenewing = purchase.isAutoRenewing
    val thisOriginalJson = purchase.originalJson
    val thisPackageName = purchase.packageName

    // Only the purchase's first product id is matched. This throws NoSuchElementException if the
    // purchase lists no products or no product details match.
    return products.first {
        it.productId == purchase.products.first()
    }.let { productDetails ->
        Purchase2(
                isAcknowledged = thisAcknowledged,
                isAutoRenewing = thisAutoRenewing,
                originalJson = thisOriginalJson,
                packageName = thisPackageName,
                product = productDetails,
                purchaseTime = Instant.fromEpochMilliseconds(purchase.purchaseTime),
                state = toPurchaseState(
                        purchase.purchaseState
                ),
                purchaseToken = purchase.purchaseToken,
                transactionId = purchase.orderId ?: ""
        )
    }
}

/**
 * Maps a raw integer value to a [PurchaseState].
 */
private fun toPurchaseState(value: Int): PurchaseState {
    // Any code other than PURCHASED or PENDING maps to UNSPECIFIED_STATE rather than failing.
    return when (value) {
        Purchase.PurchaseState.PURCHASED -> PurchaseState.PURCHASED
        Purchase.PurchaseState.PENDING -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    }
}
