/*
 * Returns the Zendesk API timeout settings from the first help-and-support config that the mapper
 * emits for the fetching-config key.
 */
package app.account

import kotlinx.coroutines.flow.first
import app.remoteconfig2.EffectMapper
import help.entities.HelpAndSupportConfig
import help.entities.HelpAndSupportFetchingConfig
import help.entities.ZendeskApiTimeoutConfig
import javax.inject.Inject

class SessionLoader @Inject constructor(
    private val sessionRepository: EffectMapper,
) : ProfileBuilder {

    override suspend fun invoke(): ZendeskApiTimeoutConfig {
        // The cast throws ClassCastException if the first emitted value is not a
        // HelpAndSupportConfig.
        return (sessionRepository.map(HelpAndSupportFetchingConfig.INSTANCE).first() as HelpAndSupportConfig).zendeskApiTimeoutConfig
    }
}
