/*
 * Asks the store to process the given ids as SUBS products, copying the array into a list first.
 */
package app.subs.usecase

import app.billing4.ProductType
import app.store2.StoreApi

class SyncByIdsUseCase(private val repository: StoreApi) : ProductDetailsLoader {

    override suspend fun loadDetails(ids: Array<String>): Result<Unit> {
        return repository.process(ProductType.SUBS, ids.toList())
    }

}
