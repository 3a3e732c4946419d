package ads.admob

import app.advertising.AdCache
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import logging.logger
import logging.tagOf

/**
 * Looks up AdMob native ad
 *
 * Returns null if the lookup fails
 */
class NativeAdLookup(private val eventHandler: EventHandler) : NativeAdLookupSource {
    override fun invoke(): AdCache? {
        val lookupResult = eventHandler.getNativeAd(SupportedMediationPlatform.AD_MOB)
        // The full result, failure included, is logged before a failure is collapsed to null.
        logger.d(tag = tagOf()) { "native ad lookup result (AdMob): $lookupResult" }
        return lookupResult.getOrNull()
    }
}
