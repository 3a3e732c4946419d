/*
 * Decides whether the consent screen should be shown. If the supplied flag says it was already
 * shown, load fails without changing anything. Otherwise it records that the screen should be
 * shown and succeeds.
 */
package app.consent2

import ei.ConsentMode
import consent.SetShouldShowConsentScreen
import app.consent.exceptions.ConsentScreenShownVipException
import app.flow4.Step
import logging.LogLevel2
import logging.LogMessage.LogEventMessage
import logging.log

class CmpScreenGate(
    private val vipStatus: Supplier,
    private val consentSource: Step
) : Loader {

    override suspend fun load(): Result<Unit> {
        // The supplier is invoked as a function. A true result ends the load early with a failure.
        val cmpScreenShownForVip = vipStatus()
        if (cmpScreenShownForVip){
            log(LogLevel2.WARN) {
                LogEventMessage("CMP screen has already been shown for vip user \u26D4\uFE0F")
            }
            return Result.failure(ConsentScreenShownVipException.INSTANCE)
        }
        log(LogLevel2.DEBUG) {
            LogEventMessage("setting show CMP screen value to true as CMP screen has not been shown before for VIP user \u2705")
        }
        // This runs only when the flag was false. An exception thrown by execute propagates
        // instead of becoming a failure Result.
        consentSource.execute(ConsentMode.DEFAULT, SetShouldShowConsentScreen(true))
        return Result.success(Unit)
    }

}
