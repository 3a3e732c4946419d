/*
 * Buys with the identifiers already carried by a PurchaseSubscriptionScreen payload and publishes
 * the repository's Result unchanged inside a one-time event. It does no session check, token
 * lookup or code mapping. handle suspends until the repository call returns, and the flow replays
 * the newest event to new subscribers.
 */
package app.purchase3

import app.events5.OneTimeEvent
import app.time4.BillingRepository
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import navigation.host.FragmentNavHost
import purchase.PurchaseSubscriptionScreen

class PurchaseProcessor(
    private val repository: BillingRepository
) {
    private val events = MutableSharedFlow<OneTimeEvent<Result<Unit>>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<OneTimeEvent<Result<Unit>>> = events.asSharedFlow()

    suspend fun handle(payload: PurchaseSubscriptionScreen, target: FragmentNavHost) {
        val result = repository.purchase(
            productId = payload.productId,
            offerToken = payload.offerToken,
            oldPurchaseToken = payload.oldPurchaseToken,
            accountId = payload.accountId,
            activity = target.hostActivity
        )
        // A failed Result is wrapped as is, so subscribers see the original exception.
        val event = OneTimeEvent(result)
        events.emit(event)
    }
}
