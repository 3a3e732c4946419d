package app.language

import paywall.PaywallUiState

/** The fetched paywall state of a placement, if there is one. */
fun interface SubscriptionFlowFactory {
    suspend operator fun invoke(placementId: String): PaywallUiState?
}
