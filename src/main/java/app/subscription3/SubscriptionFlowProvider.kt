package app.subscription3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import state.PrivacyPolicyMessages
import state.SubscriptionState
import app.flow4.Fetcher

/**
 * Maps the stored state from [Fetcher] to its active flag, emitting only changes.
 */
class SubscriptionFlowProvider(
    private val repository: Fetcher,
) : DeeplinkSource {
    override operator fun invoke(): Flow<Boolean> {
        val purchases = repository.fetch<SubscriptionState>(PrivacyPolicyMessages)
        // The first flag always passes; later states carrying an unchanged flag emit nothing.
        return purchases
            .map { state -> state.isActive }
            .distinctUntilChanged()
    }
}
