/*
 * Streams the subscription purchases from the store state. Consecutive equal states are dropped
 * first, then each remaining state's purchases are filtered down to those whose product type is
 * SUBS, keeping their order.
 */
package app.subs.usecase

import app.billing4.ProductType
import app.billing4.Purchase as Purchase2
import app.store2.StoreApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ActiveSubscriptionsUseCase(private val repository: StoreApi) : ClockSource {

    override fun invoke(): Flow<List<Purchase2>> {
        return repository.state.distinctUntilChanged().map {
            it.purchases.filter { purchase ->
                purchase.product.productType == ProductType.SUBS
            }
        }
    }

}
