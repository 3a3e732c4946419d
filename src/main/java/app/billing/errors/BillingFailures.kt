/*
 * Lets the billing sources build a failure as, for example,
 * ConnectionFailureException.connectionFailure(result), which BillingClient2 does when setup fails
 * or the service disconnects. Each extension passes its receiver companion and the BillingResult
 * to the same-named BillingFailureMapper method and returns its result.
 */
package app.billing.errors

import com.android.billingclient.api.BillingResult
import com.quarato.base.purchase.domain.entities.AcknowledgePurchaseFailureException
import com.quarato.base.purchase.domain.entities.ConnectionFailureException
import com.quarato.base.purchase.domain.entities.ProductDetailsFailureException
import com.quarato.base.purchase.domain.entities.PurchaseFailureException
import com.quarato.base.purchase.domain.entities.QueryPurchaseFailureException

// The Kotlin forms the billing sources call ([BillingFailureMapper] holds them for Java).

fun ConnectionFailureException.Companion.connectionFailure(billingResult: BillingResult) =
    BillingFailureMapper.connectionFailure(this, billingResult)

/**
 * All five wrappers share one shape, with the receiver companion first, so a new failure type
 * needs a mapper method and a matching wrapper here.
 */
fun ProductDetailsFailureException.Companion.productDetailsFailure(billingResult: BillingResult) =
    BillingFailureMapper.productDetailsFailure(this, billingResult)

fun PurchaseFailureException.Companion.purchaseFailure(billingResult: BillingResult) =
    BillingFailureMapper.purchaseFailure(this, billingResult)

fun AcknowledgePurchaseFailureException.Companion.acknowledgeFailure(billingResult: BillingResult) =
    BillingFailureMapper.acknowledgeFailure(this, billingResult)

fun QueryPurchaseFailureException.Companion.queryPurchaseFailure(billingResult: BillingResult) =
    BillingFailureMapper.queryPurchaseFailure(this, billingResult)
