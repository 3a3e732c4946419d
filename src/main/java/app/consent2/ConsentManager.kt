package app.consent2

import app.subscription3.DeeplinkSource
import consentapi.ConsentRequester
import logging.Logger as logger
import advertising.ConsentFlowProvider as ConsentSettings
import kotlinx.coroutines.flow.first

/**
 * Coordinates Google Mobile Ads consent startup logic for all regions.
 *
 * Runs the appropriate consent flow based on the user's EU residency and VIP status.
 */
internal class ConsentManager(
    private val settings: ConsentSettings,
    private val deeplinkSource: DeeplinkSource,
    private val consentGate: Reducer,
    private val consentFetcher: Invoker,
    private val nonEuFlow: Provider,
    private val euFlow: Loader,
) : ConsentRequester {

    /**
     * Chooses between the two loaders using the first value emitted by deeplinkSource and returns
     * that loader's result unchanged; first() suspends until a value arrives.
     */
    private suspend fun runStartupConsent(): Result<Unit> {
        logger.debug { "starting google mobile ads consent flow for EU user 🟡" }

        return when {
            deeplinkSource().first() -> {
                logger.debug { "vip user detected, starting google mobile ads consent flow for vip user on startup 🟡" }
                euFlow.load()
            }

            else -> {
                logger.debug { "free user detected, starting google mobile ads consent flow for free user on startup 🟡" }
                nonEuFlow.load()
            }
        }
    }

    private suspend fun runNonEuConsent(): Result<Unit> {
        logger.debug { "starting google mobile ads consent flow for non-EU user 🟡" }

        // Returns consentFetcher's result as is, without consulting deeplinkSource.
        return consentFetcher("")
    }

    override suspend fun requestConsent(): Result<Unit> {
        // A failure from consentGate is logged and then returned at once by the non-local return
        // in the second onFailure, so neither consent path runs; on success the gate's value is
        // ignored.
        consentGate().onFailure {
            logger.warn { "received google mobile ads consent not enabled: $it ⛔️" }
        }.onFailure { return Result.failure(it) }

        val result = when {
            // Only the first value emitted by settings picks the branch: true leads to
            // runStartupConsent, false to runNonEuConsent.
            settings().first() -> runStartupConsent()
            else -> runNonEuConsent()
        }

        return result
    }
}
