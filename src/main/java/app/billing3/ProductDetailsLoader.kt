/*
 * Fetches Google Play product details for a list of product ids sharing one product type and
 * returns them as a Result. loadProductDetails checks its input and logs the request. It then
 * opens a session through the BillingClient2 provider and, on the given dispatcher inside that
 * session, builds the query parameters and runs the query. A successful billing response yields
 * the details list, while any other response becomes a failed Result holding a
 * ProductDetailsFailureException.
 */
package app.billing3

import app.billing.errors.productDetailsFailure
import app.billing.format
import app.billing.isSuccess
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.quarato.base.purchase.domain.entities.ProductDetailsFailureException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogLevel2
import logging.LogMessage
import logging.Logger
import logging.TagFormatter
import logging.tagOf

class ProductDetailsLoader(
    private val clientProvider: BillingClient2,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun loadProductDetails(
        productType: String,
        productIds: List<String>,
    ): Result<List<ProductDetails>> {
        // An empty list throws IllegalArgumentException here instead of producing a failed Result.
        require(productIds.isNotEmpty()) { "At least one product is required" }

        // The logger is null unless DEBUG is loggable, so the message text is only built when it
        // will be written.
        val logger = Logger.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }
        logger?.log(
            LogLevel2.DEBUG,
            TagFormatter.Default(tagOf(this)),
            LogMessage.Text("loadProductDetails() called with: productType = $productType, productIds = $productIds"),
        )

        return clientProvider.withSession {
            // The query runs on the dispatcher, IO by default, while the session stays open around
            // it.
            withContext(dispatcher) {
                fetchProductDetails(
                    productList = buildProductParams(productIds, productType)
                )
            }
        }
    }

    private suspend fun BillingClient2.BillingClientSession.fetchProductDetails(
        productList: List<QueryProductDetailsParams.Product>,
    ): Result<List<ProductDetails>> {
        val queryParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        val (billingResult, productDetailsList) = client.queryProductDetails(queryParams)
        val logger = Logger.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }
        logger?.log(
            LogLevel2.DEBUG,
            TagFormatter.Default(tagOf(this)),
            LogMessage.Text(
                "onLoadProductDetailsResponse() called with: " +
                        "billingResult = ${billingResult.format()}; productDetailsList = $productDetailsList"
            ),
        )

        return if (billingResult.isSuccess()) {
            // A null list from a successful response becomes an empty list, so a success never
            // carries null.
            Result.success(productDetailsList.orEmpty())
        } else {
            val exception =
                ProductDetailsFailureException.productDetailsFailure(billingResult)
            Result.failure(exception)
        }
    }

    private fun buildProductParams(
        productIds: List<String>,
        productType: String,
    ): List<QueryProductDetailsParams.Product> {
        // Each id gets the same productType, so mixed types need separate calls.
        return productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(productType)
                .build()
        }
    }
}
