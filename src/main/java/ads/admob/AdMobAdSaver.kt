/*
 * Saves an ad under the AD_MOB mediation platform through the event handler and returns the
 * handler's result unchanged.
 */
package ads.admob

import app.advertising.AdPlaceId
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import logging.LogEventMessage
import logging.debugLazily

class AdMobAdSaver(
    private val repository: EventHandler,
) : AdSaver {

    override operator fun invoke(ad: AdType, adPlaceId: AdPlaceId): Result<Any?> {
        debugLazily {
            LogEventMessage(
                "saving AD_MOB ad, adPlaceId: $adPlaceId, ad: $ad",
            )
        }
        // The place id is used only in the debug log and is not passed to the handler.
        return repository.saveAds(SupportedMediationPlatform.AD_MOB, ad)
    }
}
