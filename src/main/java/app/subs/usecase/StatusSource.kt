package app.subs.usecase

import eligibility.PurchaseEligibility
import kotlinx.coroutines.flow.Flow

/** Whether the user may buy in the paywall, as it changes. */
fun interface StatusSource {
    fun observe(): Flow<PurchaseEligibility>
}
