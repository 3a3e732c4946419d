/*
 * Fetches billing state by running the state provider and returns its Result unchanged.
 */
package app.subs.usecase

import app.billing4.BillingState
import app.store2.StateProvider

class FetchFromRepositoryUseCase(private val stateProvider: StateProvider) : Analytics {

    override suspend fun fetchState(): Result<BillingState> {
        return stateProvider.run()
    }

}
