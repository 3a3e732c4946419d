package app.language

import app.plans.PlanSource
import kotlinx.coroutines.flow.first

class StartupFlow(
    private val plans: PlanSource
) : SubscriptionFlowFactory {

    /**
     * Uses only the first plans snapshot; later updates are not observed.
     */
    override suspend fun invoke(
        languageCode: String
    ) = plans.observePlans().first()[languageCode]
}
