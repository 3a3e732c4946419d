/*
 * Suspends until the plan source emits for the first time, then indexes that value by the given
 * language code.
 */
package app.language

import app.paywalls.PresentationRepository as PlanSource
import kotlinx.coroutines.flow.first

class StartupFlow(
    private val plans: PlanSource
) : SubscriptionFlowFactory {

    override suspend fun invoke(
        languageCode: String
    ) = plans().first()[languageCode]
}
