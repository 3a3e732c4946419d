/*
 * Streams the SUBS product details from the store state. Consecutive equal states are skipped
 * before filtering, so an unchanged state produces no new list.
 */
package app.subs.usecase

import app.billing4.ProductDetails as ProductDetails2
import app.billing4.ProductType
import app.store2.StoreApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class SubscriptionsFlowUseCase(private val repository: StoreApi) :
    ProductsFlowSource {

    override fun invoke(): Flow<List<ProductDetails2>> {
        return repository.state.distinctUntilChanged().map {
            it.products.filter { product ->
                product.productType == ProductType.SUBS
            }
        }
    }

}
