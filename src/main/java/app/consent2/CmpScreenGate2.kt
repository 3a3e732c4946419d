package app.consent2

import consent.SetShouldShowConsentScreen
import consent.admob.AdsConsentConfig
import app.consent.exceptions.ConsentAlreadyGivenException
import app.consent.exceptions.ShouldNotShowConsentException
import ei.ConsentMode
import bi.AttemptCounter
import consent.ConsentInfoSource
import app.flow4.Step
import kotlinx.coroutines.flow.first
import logging.logd
import logging.logw

internal class CmpScreenGate2(
    private val consentSource: ConsentInfoSource,
    private val attemptSource: AttemptCounter,
    private val attemptReader: AttemptReader,
    private val formLauncher: Step,
) : Provider {
    /**
     * Fails with ConsentAlreadyGivenException or ShouldNotShowConsentException; succeeds only
     * after formLauncher has run.
     */
    override suspend fun load(): Result<Unit> {
        // don't proceed if we've already granted consent
        val alreadyConsented: Boolean =
            attemptSource().first()
        if (alreadyConsented) {
            logw { "CMP consent has already been fully given" }
            return Result.failure(ConsentAlreadyGivenException.INSTANCE)
        }

        // don't proceed if the current attempt is not one the screen should be shown at
        val config: AdsConsentConfig = consentSource()
        val attemptConfig: Set<Int> = config.attemptConfig
        val attempt: Int = attemptReader()

        // Exact membership: with attemptConfig {1, 3}, attempt 2 fails; an empty set means the
        // screen is never shown.
        if (attempt !in attemptConfig) {
            logw { "CMP screen should not be shown at this attempt ($attempt) ⛔️" }
            return Result.failure(ShouldNotShowConsentException.INSTANCE)
        }

        // the current attempt is a configured one, OK to show the screen
        logd { "setting show CMP screen value to true as CMP screen should be shown at this attempt ($attempt) ✅" }
        // Reached only when both checks above pass.
        formLauncher.execute(ConsentMode.DEFAULT, SetShouldShowConsentScreen(true))

        return Result.success(Unit)
    }
}
