/*
 * Runs the startup consent step. It returns ConsentNotEnabledException unless the config enables
 * consent at startup. Otherwise it runs the updater, then starts a status fetch in the supplied
 * scope.
 */
package app.consent2

import app.consent.exceptions.ConsentNotEnabledException
import consent.ConsentInfoSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.logd

internal class StartupConsentFlow(
    private val consentUpdater: Runner,
    private val statusProvider: Loader2,
    private val consentSource: ConsentInfoSource,
    private val scope: CoroutineScope,
) : Reducer {
    override suspend fun invoke(): Result<Unit> {
        // only go on if Google Mobile Ads consent is enabled on app start up
        logd { "checking if google mobile ads consent is enabled on app start up flow 🟡" }

        val googleMobileAdsEnabled = consentSource().isEnabledOnAppStartup
        if (!googleMobileAdsEnabled) {
            logd { "google mobile ads consent not enabled ⛔️" }
            return Result.failure(ConsentNotEnabledException.INSTANCE)
        }

        logd { "incrementing CMP attempt count on app start up flow 🟡" }

        // Called before the launch below, so it returns before the status fetch begins.
        consentUpdater()

        // Fire-and-forget: invoke returns success without waiting for this block. The loaded
        // status is only logged, even when it is a failure Result, so callers never see it.
        scope.launch {
            logd { "fetching user consent status on app start up flow 🟡" }
            val status = statusProvider.load()
            logd { "user consent status fetched on app start up flow: $status ✅" }
        }

        return Result.success(Unit)
    }
}
