/*
 * Wraps three Play Billing operations (acknowledging a purchase, listing owned purchases of a
 * product type, and launching a purchase flow) as suspend functions that return Kotlin Result
 * values instead of throwing on unsuccessful response codes. Each public method logs its arguments
 * at DEBUG, runs its billing call inside clientSource.withSession using the client exposed there,
 * logs the raw response, and then maps the BillingResult to success or to a domain failure
 * exception built from that result. The acknowledge and query calls also switch to ioDispatcher,
 * while purchase runs in whatever context withSession provides. The private buildBillingFlowParams
 * helper feeds only purchase.
 */
package app.billing3

import android.app.Activity
import app.billing.errors.acknowledgeFailure
import app.billing.errors.purchaseFailure
import app.billing.errors.queryPurchaseFailure
import app.billing.format
import app.billing.isSuccess
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.quarato.base.purchase.domain.entities.AcknowledgePurchaseFailureException
import com.quarato.base.purchase.domain.entities.PurchaseFailureException
import com.quarato.base.purchase.domain.entities.QueryPurchaseFailureException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.TagFormatter

/**
 * ioDispatcher defaults to Dispatchers.IO and is used only by acknowledgePurchases and
 * loadPurchases, so replacing it changes where those two billing calls run.
 */
class BillingRepository(
    private val clientSource: BillingClient2,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Acknowledges the purchase with the given token. Both OK and DEVELOPER_ERROR
     * responses are treated as success.
     */
    suspend fun acknowledgePurchases(purchaseToken: String): Result<Unit> {
        val logLevel = LogLevel.DEBUG
        val tagFormatter = TagFormatter.Default
        val message: LogContext.() -> LogMessage = {
            LogMessage.Text("acknowledgePurchases() called with: purchaseToken = $purchaseToken")
        }
        // The logger is kept only if DEBUG is enabled, so the message lambda, including its string
        // interpolation of purchaseToken, is evaluated only in that case.
        val logger = Logger.get().takeIf { it.isEnabled(logLevel) }
        if (logger != null) {
            logger.log(logLevel, tagFormatter.invoke(LogTags.of(this)), message(logger.context))
        }
        return clientSource.withSession {
            withContext(ioDispatcher) {
                // The suspend acknowledgePurchase extension returns the BillingResult directly, so
                // no listener callback has to be bridged here.
                val billingResult = client.acknowledgePurchase(
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken)
                        .build()
                )
                val resultLogLevel = LogLevel.DEBUG
                val resultTagFormatter = TagFormatter.Default
                val resultMessage: LogContext.() -> LogMessage = {
                    LogMessage.Text("onAcknowledgePurchaseResponse() called with: billingResult = ${billingResult.format()}")
                }
                val resultLogger = Logger.get().takeIf { it.isEnabled(resultLogLevel) }
                if (resultLogger != null) {
                    resultLogger.log(
                        resultLogLevel,
                        resultTagFormatter.invoke(LogTags.of(this)),
                        resultMessage(resultLogger.context)
                    )
                }
                // Any other response code, such as ITEM_NOT_OWNED or SERVICE_UNAVAILABLE, becomes
                // a failure whose exception is built from the BillingResult by acknowledgeFailure.
                return@withContext if (billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
                    billingResult.responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR
                ) {
                    Result.success(Unit)
                } else {
                    Result.failure(
                        AcknowledgePurchaseFailureException.acknowledgeFailure(billingResult)
                    )
                }
            }
        }
    }

    /**
     * productType is meant to be one of the BillingClient.ProductType constants (INAPP or SUBS).
     * The annotation is a lint hint, so any other string still reaches the query unchanged.
     */
    suspend fun loadPurchases(@BillingClient.ProductType productType: String): Result<List<Purchase>> {
        val logLevel = LogLevel.DEBUG
        val tagFormatter = TagFormatter.Default
        val message: LogContext.() -> LogMessage = {
            LogMessage.Text("loadPurchases() called with: productType = $productType")
        }
        val logger = Logger.get().takeIf { it.isEnabled(logLevel) }
        if (logger != null) {
            logger.log(logLevel, tagFormatter.invoke(LogTags.of(this)), message(logger.context))
        }
        return clientSource.withSession {
            withContext(ioDispatcher) {
                val response = client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                        .setProductType(productType)
                        .build()
                )
                // The query response is destructured into its BillingResult and purchase list. The
                // list is returned as-is, so a success code with no owned purchases yields
                // Result.success with an empty list.
                val (billingResult, purchasesList) = response
                val resultLogLevel = LogLevel.DEBUG
                val resultTagFormatter = TagFormatter.Default
                val resultMessage: LogContext.() -> LogMessage = {
                    LogMessage.Text("onQueryPurchasesAsyncResult() called with: billingResult = ${billingResult.format()}; purchasesList = $purchasesList")
                }
                val resultLogger = Logger.get().takeIf { it.isEnabled(resultLogLevel) }
                if (resultLogger != null) {
                    resultLogger.log(
                        resultLogLevel,
                        resultTagFormatter.invoke(LogTags.of(this)),
                        resultMessage(resultLogger.context)
                    )
                }
                // Success here is judged by the isSuccess extension rather than by the explicit
                // OK/DEVELOPER_ERROR check used for acknowledgement, so the two methods can
                // classify the same code differently.
                return@withContext if (billingResult.isSuccess()) {
                    Result.success(purchasesList)
                } else {
                    Result.failure(
                        QueryPurchaseFailureException.queryPurchaseFailure(billingResult)
                    )
                }
            }
        }
    }

    /**
     * oldPurchaseToken and accountId are optional, and a null value leaves its setting out of the
     * flow parameters. The returned list comes from the flow's own response, not from a follow-up
     * query.
     */
    suspend fun purchase(
        productDetails: ProductDetails,
        offerToken: String,
        oldPurchaseToken: String?,
        accountId: String?,
        activity: Activity
    ): Result<List<Purchase>> {
        val logLevel = LogLevel.DEBUG
        val tagFormatter = TagFormatter.Default
        val message: LogContext.() -> LogMessage = {
            LogMessage.Text("purchase() called with: productDetails = $productDetails, offerToken = $offerToken, oldPurchaseToken = $oldPurchaseToken, accountId = $accountId")
        }
        val logger = Logger.get().takeIf { it.isEnabled(logLevel) }
        if (logger != null) {
            logger.log(logLevel, tagFormatter.invoke(LogTags.of(this)), message(logger.context))
        }
        return clientSource.withSession {
            // The flow is started with the caller's activity and the built parameters.
            // launchFlow's return value is then destructured into a BillingResult and the
            // purchases it reported.
            val responseListener =
                launchFlow(
                    client = client,
                    activity = activity,
                    billingFlowParams = buildBillingFlowParams(
                        productDetails,
                        offerToken,
                        oldPurchaseToken,
                        accountId
                    )
                )
            val (billingResult, purchases) = responseListener
            val resultLogLevel = LogLevel.DEBUG
            val resultTagFormatter = TagFormatter.Default
            val resultMessage: LogContext.() -> LogMessage = {
                LogMessage.Text("onPurchaseResponse() called with: billingResult = ${billingResult.format()}; purchases = $purchases")
            }
            val resultLogger = Logger.get().takeIf { it.isEnabled(resultLogLevel) }
            if (resultLogger != null) {
                resultLogger.log(
                    resultLogLevel,
                    resultTagFormatter.invoke(LogTags.of(this)),
                    resultMessage(resultLogger.context)
                )
            }
            // The labelled return exits the withSession lambda, and that lambda's value becomes
            // this method's Result, so a failed flow surfaces as PurchaseFailureException rather
            // than a thrown error.
            return@withSession if (billingResult.isSuccess()) {
                Result.success(purchases)
            } else {
                Result.failure(
                    PurchaseFailureException.purchaseFailure(billingResult)
                )
            }
        }
    }

    /**
     * Builds parameters for exactly one product, bought with the single offer token the caller
     * chose.
     */
    private fun buildBillingFlowParams(
        productDetails: ProductDetails,
        offerToken: String,
        oldPurchaseToken: String?,
        accountId: String?
    ) = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .apply {
                        setOfferToken(offerToken)
                    }
                    .build()
            )
        )
        .apply {
            // A non-null oldPurchaseToken turns the flow into a subscription replacement: the old
            // purchase is swapped out with WITHOUT_PRORATION replacement mode. A null token leaves
            // no update params, so the flow is an ordinary new purchase.
            if (oldPurchaseToken != null) {
                setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken)
                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITHOUT_PRORATION)
                        .build()
                )
            }
            // The account id is attached only when supplied. With null, the builder is left
            // without an account id.
            if (accountId != null) {
                setObfuscatedAccountId(accountId)
            }
        }
        .build()
}
