package app.consent2

import consent.admob.AdsConsentConfig
import app.consent.exceptions.ConsentNotEnabledException
import consent.ConsentInfoSource
import logging.logger
import consentapi.TunnelListener

/**
 * Runs a Google Mobile Ads consent flow on every tunnel switch.
 *
 * Fetches the user's consent status, increments the CMP attempt count and then
 * executes [consentFetcher] with the tunnel name.
 * It is only enabled when [AdsConsentConfig.isEnabledOnTunnelChange] is true.
 */
internal class TunnelChangeConsent(
    private val consentCheck: ConsentInfoSource,
    private val attemptCounter: Runner,
    private val consentFetcher: Invoker,
    private val statusFetcher: Saver,
) : TunnelListener {

    override suspend fun onTunnelChange(tunnel: String): Result<Unit> {
        logger.debug { "checking if google mobile ads consent is enabled on tunnel change 🟡" }

        // The config is read on every tunnel change rather than held between calls.
        val config = consentCheck()

        return when {
            config.isEnabledOnTunnelChange -> {
                logger.debug { "fetching user consent status on tunnel change 🟡" }

                // Runs in order: fetch status, increment the attempt count, then call
                // consentFetcher with the tunnel name and return its result.
                statusFetcher.load()

                logger.debug { "incrementing CMP attempt count on tunnel change 🟡" }

                attemptCounter()

                consentFetcher(tunnel)
            }

            else -> {
                logger.debug { "google mobile ads consent not enabled on tunnel change ⛔️" }

                // When disabled, nothing is fetched or counted.
                Result.failure(ConsentNotEnabledException.INSTANCE)
            }
        }
    }
}
