package app.session3

import app.callbacks2.ActionHandler
import app.featureflags2.WidgetFeatureConfig
import app.featureflags2.WidgetFeatureRemoteConfig
import app.mapping2.LazyProvider
import app.remoteconfig2.EffectMapper
import kotlinx.coroutines.flow.first

/**
 * Loads the remote configuration and the country code and checks the country against that configuration.
 *
 * @param sessionSource An EffectMapper instance used to map the remote configuration key to a flow of its value.
 * @param endpointProvider A LazyProvider that supplies a flow of the country code.
 */
internal class SessionLoader(
    private val sessionSource: EffectMapper,
    private val endpointProvider: LazyProvider
) : ActionHandler {

    /**
     * Suspends until the remote configuration and the country code are available.
     *
     * @return Whether the country code is whitelisted by the loaded configuration.
     */
    override suspend operator fun invoke(): Boolean {
        // Await the first value of the mapped remote configuration.
        val criticalCheckResult = sessionSource.map(WidgetFeatureRemoteConfig.INSTANCE).first() as WidgetFeatureConfig
        // Await the first value from the country code provider.
        val countryCode = endpointProvider().first()
        // Check the country against the whitelist of the configuration.
        return criticalCheckResult.isCountryWhitelisted(countryCode)
    }
}
