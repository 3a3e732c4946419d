/*
 * Yields true only while the cached subscription-synced and premium flags are both true.
 */
package app.subscription4

import app.prefs.PreferenceKeys
import app.cache.CacheStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import app.domain.FlowSupplier

class CombinedFlowSupplier(
    private val repository: CacheStore,
) : FlowSupplier {

    /**
     * Nothing is emitted until both observed flows emit once; after that, each change of either
     * flag recomputes the result.
     */
    override fun invoke(): Flow<Boolean> = combine(
        repository.observe(PreferenceKeys.isSubscriptionSynced, default = false),
        repository.observe(PreferenceKeys.isPremium, default = false)
    ) { isSubscriptionSynced, isPremium ->
        isSubscriptionSynced && isPremium
    }
}
