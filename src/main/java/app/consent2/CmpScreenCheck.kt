/*
 * Answers, as a suspending check, whether the consent screen should be shown, using the consent
 * settings fetched in default mode.
 */
package app.consent2

import app.flow4.Fetcher
import app.predicates.SuspendPredicate
import consent.GoogleMobileAdsConsentSettings
import ei.ConsentMode
import kotlinx.coroutines.flow.first
import logging.Logger

class CmpScreenCheck(
    private val consentRepository: Fetcher
) : SuspendPredicate {

    override suspend fun invoke(): Boolean {
        // first() waits for the first settings value and ignores later ones; it throws if the flow
        // ends without emitting.
        return consentRepository.fetch<GoogleMobileAdsConsentSettings>(ConsentMode.DEFAULT)
            .first()
            .shouldShowConsentScreen
            .also {
                Logger.debug { "should show CMP screen: $it" }
            }
    }
}
