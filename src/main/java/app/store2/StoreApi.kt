package app.store2

import app.billing4.BillingState
import app.billing4.ProductType
import kotlinx.coroutines.flow.Flow

/**
 * The store's products and purchases: each call reports a failure in its Result; state is what is known so far.
 */
interface StoreApi {

    suspend fun process(productType: ProductType, productIds: List<String>): Result<Unit>

    suspend fun fetch(productTypes: List<ProductType>): Result<Unit>

    suspend fun search(productTypes: List<ProductType>): Result<Unit>

    suspend fun refresh(productTypes: List<ProductType>): Result<Unit>

    val state: Flow<BillingState>
}
