package app.paywalls

import android.content.Context
import kotlinx.coroutines.flow.Flow
import paywall.PaywallUiState

/**
 * Fetches paywall presentations by placement id and keeps the latest one of each.
 */
interface PresentationRepository {
    fun showPresentation(placementId: String, context: Context)

    operator fun invoke(): Flow<Map<String, PaywallUiState>>
}
