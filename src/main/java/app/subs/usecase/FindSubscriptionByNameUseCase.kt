/*
 * Streams the product whose productId equals the given name. transformLatest drops the work for a
 * state once a newer one arrives, states without that product emit nothing, and repeats of an
 * equal product are suppressed.
 */
package app.subs.usecase

import app.billing4.ProductDetails as ProductDetails2
import app.store2.StoreApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest

class FindSubscriptionByNameUseCase(private val repository: StoreApi):
    PageViewDetailsProvider {
    override fun invoke(name: String): Flow<ProductDetails2> {
        return repository.state.transformLatest { state ->
            val product = state.products.find { it.productId == name }
            product?.run { emit(this) }
        }.distinctUntilChanged()
    }
}
