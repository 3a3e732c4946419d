/*
 * Keeps product details and purchases cached in an ObjectStore and refreshes them from a
 * product-details loader and a purchase repository. Each public call reads the current snapshot
 * with dataSource.state.first(), uses isCacheValid with a five-minute lifetime to decide what is
 * stale, and writes new data back as store messages, which then reach subscribers through state.
 * Loading purchases for a type also fetches details for any products in them that are not yet
 * cached. A purchase needs its product's details cached first, then adds the new purchases and
 * reloads that type.
 */
package app.time4

import app.billing.mapping.PurchaseMapper
import app.billing.mapping.toStrings
import app.billing.mapping.toTypeString
import app.billing.msg.AddPurchasesMsg
import app.billing.msg.UpdatePurchasesMsg
import app.billing.msg.UpdateProductsMsg
import app.billing4.BillingState
import app.billing4.ProductType
import app.billing3.ProductDetailsLoader
import app.billing3.BillingRepository as ProductBillingRepository
import app.store.ObjectStore
import app.store2.StoreApi
import app.velvevio.flatten
import billing.BillingSnapshot
import cache.Cache
import cache.isCacheValid
import time.CurrentTimeFactory
import logging.Logger
import logging.tag
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import android.app.Activity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.transformWhile
import kotlin.time.Duration.Companion.minutes

// CacheDefaults holds its five minutes as a Duration's raw long, which Kotlin cannot read back as a Duration.
private val cacheTimeout = 5.minutes

/**
 * accountIdProvider is used both as the clock for cache checks and as the timestamp on every
 * stored message, so freshness is judged on one time source.
 */
class BillingRepository(
    private val dataSource: ObjectStore,
    private val remoteDataSource: ProductDetailsLoader,
    private val purchaseDataSource: ProductBillingRepository,
    private val stateMapper: ((BillingSnapshot) -> BillingState) = PurchaseMapper::toPurchaseResult,
    private val accountIdProvider: CurrentTimeFactory
) : StoreApi {

    /**
     * Each snapshot the store emits is passed through stateMapper, so subscribers see BillingState
     * rather than the raw BillingSnapshot.
     */
    override val state: Flow<BillingState>
        get() = dataSource.state.map(stateMapper)

    override suspend fun process(productType: ProductType, productIds: List<String>): Result<Unit> {
        // An empty list throws IllegalArgumentException instead of returning a failed Result.
        require(productIds.isNotEmpty()) { "At least one product is required" }

        Logger.d(tag) { "loadProductDetailsIfNecessary() called with: productType = $productType, products = $productIds" }

        return fetchMissingProductDetails(toTypeString(productType), productIds)
    }

    override suspend fun fetch(productTypes: List<ProductType>): Result<Unit> {
        require(productTypes.isNotEmpty()) { "At least one product type is required" }

        Logger.d(tag) { "loadPurchasesIfNecessary() called with: productTypes = $productTypes" }

        // A type is reloaded when its purchases entry is missing (the ?: false) or older than the
        // timeout. For example, with [A, B], A cached two minutes ago and B absent, only
        // refresh([B]) runs.
        val state = dataSource.state.first()
        val typesNotLoaded = productTypes.filterNot { productType ->
            state.purchases[toTypeString(productType)]?.isCacheValid(
                lifetime = cacheTimeout,
                clock = accountIdProvider
            ) ?: false
        }

        // When every type is fresh, nothing is requested.
        return if (typesNotLoaded.isEmpty()) {
            Result.success(Unit)
        } else {
            refresh(typesNotLoaded)
        }
    }

    override suspend fun search(productTypes: List<ProductType>): Result<Unit> {
        require(productTypes.isNotEmpty()) { "At least one product type is required" }

        Logger.d(tag) { "acknowledgePurchasesIfNecessary() called with: productTypes = $productTypes" }

        // Purchases are keyed by the same type strings, so the keys can be filtered against this
        // set.
        val productTypeSet = toStrings(productTypes).toSet()
        val state = dataSource.state.first()
        val purchaseTokens = state.purchases
            .filterKeys { key -> key in productTypeSet }
            .values
            .asSequence()
            .flatMap(Cache<List<Purchase>>::data)
            .filter { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
            .filterNot { purchase -> purchase.isAcknowledged }
            .map(Purchase::getPurchaseToken)
            .toList()

        // Acknowledgements run one at a time in token order, and a failure does not stop the
        // remaining tokens from being tried.
        val results = purchaseTokens.asFlow()
            .map { purchaseDataSource.acknowledgePurchases(it) }
            .toList()

        // A reload follows whenever at least one acknowledgement was attempted, even a failed one.
        // A failed reload is only logged and does not change the result.
        if (results.isNotEmpty()) {
            refresh(productTypes)
                .onFailure { error -> Logger.e(tag, throwable = error) { null } }
        }

        // The first failure wins. For example, [success, failure(e1), failure(e2)] returns
        // failure(e1).
        return results.firstOrNull(Result<Unit>::isFailure) ?: Result.success(Unit)
    }

    /**
     * Unlike fetch, this reloads every given type regardless of cache age.
     */
    override suspend fun refresh(productTypes: kotlin.collections.List<ProductType>): Result<Unit> {
        require(productTypes.isNotEmpty()) { "At least one product type is required" }

        Logger.d(tag) { "loadPurchases() called with: productTypes = $productTypes" }

        return queryPurchasesFromFlow(toStrings(productTypes))
    }

    // Keeps the ids whose cached details are missing or rejected by the checker
    private suspend fun filterProductsNeedingFetchImpl(
        productIds: List<String>,
        cacheChecker: (Cache<ProductDetails>) -> Boolean = { it.isCacheValid(cacheTimeout, accountIdProvider) }
    ): List<String> {
        val state = dataSource.state.first()
        val cachedProducts = state.products

        // Each id is matched against the first cached entry with that productId. For example, ids
        // [x, y] with only a fresh x cached give [y].
        return productIds.filter { productId ->
            val cachedProduct = cachedProducts.find { it.data.productId == productId }
            cachedProduct == null || !cacheChecker(cachedProduct)
        }
    }

    private suspend fun fetchMissingProductDetails(productType: String, productIds: List<String>): Result<Unit> {
        val missingProducts = filterProductsNeedingFetchImpl(productIds)

        // The loader is not called and nothing is stored when all details are cached and fresh.
        if (missingProducts.isEmpty()) return Result.success(Unit)

        return fetchAndCacheProductDetailsImpl(productType, missingProducts)
    }

    private suspend fun fetchAndCacheProductDetailsImpl(
        productType: String,
        productIds: List<String>
    ): Result<Unit> {
        // On success the whole returned list is stored under one timestamp. On failure the error
        // is passed on and the store is left untouched.
        return remoteDataSource.loadProductDetails(productType, productIds).fold(
            onSuccess = { updatedProductDetails ->
                dataSource.store(
                    UpdateProductsMsg(
                        products = updatedProductDetails,
                        timestamp = accountIdProvider.invoke()
                    )
                )
                Result.success(Unit)
            },
            onFailure = { error ->
                Result.failure(error)
            }
        )
    }

    /**
     * This re-fetches every cached product of the type regardless of freshness, so after a
     * purchase those details carry a new timestamp.
     */
    private suspend fun queryProductDetailsByType(productType: String): Result<Unit> {
        // Get cached products
        val cachedProducts = dataSource.state.first().products

        // Find products of the same type
        val productsOfType = cachedProducts
            .map { it.data }
            .filter { it.productType == productType }

        // Extract product IDs
        val productIds = productsOfType.map { it.productId }

        // Fetch and cache details for all known product IDs of this type
        return fetchAndCacheProductDetailsImpl(productType, productIds)
    }

    // Loads purchases type by type and stops at the first failure
    private suspend fun queryPurchasesFromFlow(productTypes: List<String>): Result<Unit> = productTypes
        .asFlow()
        .map { productType ->
            purchaseDataSource.loadPurchases(productType)
                .map { purchases ->
                    fetchMissingProductDetails(productType, purchases.flatMap(Purchase::getProducts))
                        .map { purchases }
                }
                .flatten()
                .fold(
                    onSuccess = { purchases ->
                        dataSource.store(
                            UpdatePurchasesMsg(
                                productType = productType,
                                purchases = purchases,
                                timestamp = accountIdProvider.invoke()
                            )
                        )
                        Result.success(Unit)
                    },
                    onFailure = { error ->
                        Result.failure(error)
                    }
                )
        }
        .transformWhile { result ->
            emit(result)
            // The failing result is still emitted before collection stops, so last() yields either
            // the final success or the first failure. Later types are never loaded. For example,
            // with [a, b, c] and b failing, a is stored, b's error is returned, and c is never
            // requested. For each type, purchases are stored only after the details of their
            // products have been requested. Callers pass non-empty lists, since last() on an empty
            // flow throws NoSuchElementException.
            result.isSuccess
        }
        .last()

    /**
     * The product must already be in the cache, for example through process, or this throws
     * IllegalArgumentException instead of returning a failure.
     */
    suspend fun purchase(
        productId: String,
        offerToken: String,
        oldPurchaseToken: String?,
        accountId: String?,
        activity: Activity
    ): Result<Unit> {
        Logger.d(tag) { "purchase() called with: productId = $productId, offerToken = $offerToken, oldPurchaseToken = $oldPurchaseToken, accountId = $accountId" }

        // Get product from cache
        val state = dataSource.state.first()
        val product = state.products.find { it.data.productId == productId }?.data
            ?: throw IllegalArgumentException("Product with id $productId is missing in cache")

        val purchaseResult = purchaseDataSource.purchase(
            productDetails = product,
            offerToken = offerToken,
            oldPurchaseToken = oldPurchaseToken,
            accountId = accountId,
            activity = activity
        )

        // Process purchases
        if (purchaseResult.isSuccess) {
            val purchases = purchaseResult.getOrThrow()
            // The new purchases are stored at once, so state shows them before the slower reload
            // below finishes.
            dataSource.store(AddPurchasesMsg(purchases))

            // Chain the two refresh operations - purchases then product details
            queryPurchasesFromFlow(listOf(product.productType))
                .onFailure {
                    Logger.e(tag, throwable = it) { null }
                }
            // This runs whether or not the purchases reload succeeded. Failures of either reload
            // are logged but do not affect the returned result.
            queryProductDetailsByType(product.productType)
                .onFailure {
                    Logger.e(tag, throwable = it) { null }
                }
        }

        // map {} drops the purchase list but keeps a failure as it is.
        return purchaseResult.map {}
    }

}
